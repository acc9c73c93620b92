/*
 * Holds int resource ids as constants, grouped in nested classes by kind: permission, file path
 * and string. Picker reads camera_tips and storage_tips from StringResource through
 * Context.getString when no rationale text has been set.
 */
package com.lanvitor.apps.destiny.gallery;

public final class PickerResources {
    public static final class PermissionResource {
        public static final int permission_PermissionActivity = 2131755535;
    }


    public static final class FilePathResource {
        public static final int rc_file_path = 2131886085;
    }

    /**
     * Ids passed to Context.getString. They are fixed int literals rather than references to a
     * generated R class.
     */
    public static final class StringResource {
        public static final int app_name = 2131689514;
        public static final int btn_cancel = 2131689560;
        public static final int btn_confirm = 2131689561;
        public static final int camera_tips = 2131689586;
        public static final int storage_tips = 2131690242;

        public static final int permission_name_calendar = 2131690126;
        public static final int permission_name_camera = 2131690127;
        public static final int permission_name_contacts = 2131690128;
        public static final int permission_name_location = 2131690129;
        public static final int permission_name_microphone = 2131690130;
        public static final int permission_name_phone = 2131690131;
        public static final int permission_name_sensors = 2131690132;
        public static final int permission_name_sms = 2131690133;
        public static final int permission_name_storage = 2131690134;
    }

}
