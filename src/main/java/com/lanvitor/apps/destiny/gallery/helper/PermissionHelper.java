/*
 * Static helpers over Android runtime permissions: ContextCompat checks, ActivityCompat requests
 * and rationale queries, plus two request flows run by the AndPermission library. The check
 * helpers sort denied names by their rationale flag into rationale (refused but still askable) or
 * denied, and report through PermissionCallback2. The IfNeeded and checkAndRequest helpers request
 * only missing names, and the checkAndRequest ones call GrantedCallback when none are missing. A
 * request's outcome arrives in the Activity's onRequestPermissionsResult, where onRequestResult or
 * onRequestResults can classify it the same way. The request, rationale and AndPermission denial
 * paths cast the Context to Activity.
 */
package com.lanvitor.apps.destiny.gallery.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lanvitor.apps.destiny.gallery.PickerResources;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Any result other than PERMISSION_GRANTED counts as missing.
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // 返回被拒绝的权限列表
    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        // Keeps input order; an empty result means everything is granted, which the check and
        // request helpers below test for.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String per = permissions[i];
            if (!hasPermission(context, per)) {
                list.add(per);
            }
        }
        return list;
    }

    public static void requestPermission(Context context, String permission, int requestCode) {
        // Casts context to Activity, so any other Context throws ClassCastException; the outcome
        // arrives in that Activity's onRequestPermissionsResult with requestCode.
        ActivityCompat.requestPermissions((Activity) context, new String[] {permission}, requestCode);
    }

    public static void requestPermissions(Context context, List permissionList, int requestCode) {
        // The raw list must hold only Strings, or toArray throws ArrayStoreException.
        String[] permissions = (String[]) permissionList.toArray(new String[permissionList.size()]);
        requestPermissions(context, permissions, requestCode);
    }

    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    // 检查此权限是否需要向用户解释
    public static boolean shouldShowRationale(Context context, String permission) {
        // The system answers false both before the first request and after the user chose not to
        // be asked again, and true after a plain refusal.
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    // 申请单个权限，如果所需的权限已经具备，则不进行申请
    public static void requestPermissionIfNeeded(Context context, String permission, int requestCode) {
        if (!hasPermission(context, permission)) {
            requestPermission(context, permission, requestCode);
        }
    }

    // 申请一系列权限，已经具备的权限不再申请
    public static void requestPermissionsIfNeeded(Context context, String[] permissions, int requestCode) {
        List<String> list = getDeniedPermissions(context, permissions);
        requestPermissions(context, list, requestCode);
    }

    // 检查单个权限 注意权限名称不能为null
    public static void checkPermission(Context context, String permission, PermissionCallback2 callback) {
        if (hasPermission(context, permission)) {
            callback.onGranted(); // 有权限则调用此方法
        } else if (shouldShowRationale(context, permission)) {
            callback.onRationale(permission); // 第一次申请权限被拒绝后调用此方法
        } else {
            // Since rationale is false before any request, a permission never asked for also ends
            // up here, not only a blocked one.
            callback.onDenied(permission); // 权限被拒绝或者"不再提醒"调用此方法
        }
    }

    // 检查一系列权限 注意权限名称数组不能为null
    public static void checkPermissions(Context context, String[] permissions, PermissionCallback2 callback) {
        List<String> list = getDeniedPermissions(context, permissions);
        int size = list.size();
        if (size != 0) {
            // Only the still-denied names are passed on, in input order.
            String deniedPermissions[] = list.toArray(new String[list.size()]);
            boolean isDeinedOrDeinedOnceIt = true; //是否被拒绝或拒绝多次
            // One denied permission that still allows a rationale is enough for onRationale, while
            // onDenied needs every denied one to lack it. Example: A denied with rationale and B
            // denied without gives onRationale(A, B).
            for (int i = 0; i < list.size(); i++) {
                boolean rationale = shouldShowRationale(context, list.get(i));
                if (rationale) {
                    isDeinedOrDeinedOnceIt = false;
                    break;
                }
            }
            if (isDeinedOrDeinedOnceIt) {
                callback.onDenied(deniedPermissions);
            } else {
                // 第一次被拒绝的
                callback.onRationale(deniedPermissions);
            }
        } else {
            callback.onGranted();
        }
    }

    // 申请单个权限，如果所需的权限已经具备，则进行回调
    public static void checkAndRequest(Context context, String permission, int requestCode, GrantedCallback callback) {
        if (hasPermission(context, permission)) {
            callback.onGranted();
        } else {
            // The callback is not called on this path; the grant must be picked up from the
            // Activity's result handler.
            requestPermission(context, permission, requestCode);
        }
    }

    // 申请多个权限，如果所需的权限已经全部具备，则进行回调
    public static void checkAndRequestAll(Context context, String[] permissions, int requestCode, GrantedCallback callback) {
        List<String> list = getDeniedPermissions(context, permissions);
        if (list.size() == 0) {
            callback.onGranted();
        } else {
            // Requests only the missing subset; as above, no callback follows here.
            requestPermissions(context, list, requestCode);
        }
    }

    // 判断第一个申请结果是否通过
    public static boolean isGranted(int[] grantResults) {
        // Reads only the first entry, so it suits single-permission requests; an empty array,
        // which a cancelled request delivers, counts as not granted.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    // 申请单个权限再回调里处理
    public static void onRequestResult(Context context, String permission, int[] grantResults, PermissionCallback2 callback) {
        if (isGranted(grantResults)) {
            callback.onGranted();
        } else if (shouldShowRationale(context, permission)) {
            callback.onRationale(permission);
        } else {
            callback.onDenied(permission);
        }
    }

    // 在回调里进行后续调用 申请多个权限时
    public static void onRequestResults(Context context, String[] permissions, PermissionCallback2 callback) {
        // Re-reads the live grant state rather than taking grantResults.
        List<String> list = getDeniedPermissions(context, permissions);
        if (list.size() != 0) {
            boolean isDeinedOrDeinedOnceIt = false; // 标记是否被拒绝或拒绝多次
            // Reverse of checkPermissions: one denied permission without rationale is enough for
            // onDenied. Both callbacks receive the whole requested array, granted names included.
            // Example: A, B and C requested, B refused with rationale and C without, gives
            // onDenied(A, B, C).
            for (int i = 0; i < list.size(); i++) {
                boolean rationale = shouldShowRationale(context, list.get(i));
                if (!rationale) {
                    isDeinedOrDeinedOnceIt = true;
                    break;
                }
            }
            if (isDeinedOrDeinedOnceIt) {
                callback.onDenied(permissions);
            } else {
                callback.onRationale(permissions);
            }
        } else {
            callback.onGranted();
        }

    }

    /**
     * Varargs let single checks pass one name and batch checks pass several.
     */
    public interface PermissionCallback2 {
        void onGranted(); // 有权限则调用此方法

        void onRationale(String... permissions); // 第一次申请权限被拒绝后调用此方法

        void onDenied(String... permissions); // 权限被拒绝或者"不再提醒"调用此方法
    }

    /**
     * Used by the checkAndRequest helpers, which call it only when nothing needs requesting.
     */
    public interface GrantedCallback {
        void onGranted();
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above open this app's details page through the settings action and a package
        // URI; the other branch names the older settings activity directly.
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }


    /**
     * 主动请求权限,被拒绝时提示用户去设置页开启
     * @param permissions
     */
    public static void requestPermissionsWithRationale(final Context context,final String msg, final PermissionCallback callback, String... permissions) {
        // onGranted is reported once every permission is given. onDenied is reported on either
        // dialog button, or at once when the dialog is not shown.
        AndPermission.with(context)
           .permission(permissions)
           .onGranted(new Action() {
               @Override
               public void onAction(List<String> permissions) {
                   // Each callback use is guarded, so callback may be null.
                   if (callback != null) {
                       callback.onGranted();
                   }
               }
           })
           .onDenied(new Action() {
               @Override
               public void onAction(List<String> permissions) {
                   // 权限被永久拒绝，提示用户去设置页开启
                   if (AndPermission.hasAlwaysDeniedPermission((Activity) context, permissions)) {
                       new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(context.getResources().getString(PickerResources.StringResource.btn_confirm), new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               // Settings opens and onDenied fires right away, before the user can
                               // change anything there.
                               AndPermission.permissionSetting((Activity) context).execute();
                               if (callback != null) {
                                   callback.onDenied();
                               }
                           }
                       }).setNegativeButton(context.getResources().getString(PickerResources.StringResource.btn_cancel), new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               if (callback != null) {
                                   callback.onDenied();
                               }
                           }
                       }).create().show();
                   } else {
                       if (callback != null) {
                           callback.onDenied();
                       }
                   }
               }
           }).start();
    }

    /**
     * 主动请求权限,在不影响用户操作的流程中请求权限,如果不同意权限的话,就友好的提示用户开启该权限
     * @param permissions
     */
    public static void requestPermissionsQuietly(final Context context, final String msg, final PermissionCallback callback, String... permissions) {
        // The callback hears only grants here; this flow never calls its onDenied.
        Action mListener = new Action() {
            @Override
            public void onAction(List<String> permissions) {
                if(callback!=null){
                    callback.onGranted();
                }
            }
        };
        AndPermission.with(context)
           .permission(permissions)
           .onGranted(mListener)
           .onDenied(new Action() {
               @Override
               public void onAction(List<String> permissions) {
                   // 权限被永久拒绝，提示用户去设置页开启
                   if (AndPermission.hasAlwaysDeniedPermission((Activity) context, permissions)) {
                       new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(context.getResources().getString(PickerResources.StringResource.btn_confirm), new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               // Confirm only opens settings; the cancel button has no listener
                               // and just closes the dialog.
                               AndPermission.permissionSetting((Activity) context).execute();
                           }
                       }).setNegativeButton(context.getResources().getString(PickerResources.StringResource.btn_cancel), null).create().show();
                   }
               }
           }).start();
    }

    /**
     * Used by the AndPermission flows; onDenied carries no permission names.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }
}
