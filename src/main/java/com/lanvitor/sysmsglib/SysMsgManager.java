/*
 * Static entry point for a system-message library. init stores the host configuration and sets up
 * Toaster and ImageLoader. Every network method then reads the user id from that configuration, so
 * init must run first or those calls throw NullPointerException. Network methods build Retrofit
 * calls through ServiceProvider, enqueue them, and turn the outcome into callbacks, pulling the
 * server's message out of a BizFailureException where one is present. The open methods check the
 * type and start list or settings activities, while process-wide flags, refresh listeners and type
 * transformers live in static fields shared by all callers.
 */
package com.lanvitor.sysmsglib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.Toaster;
import com.lanvitor.api.ServerUrls;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.entity.CardClickEntity;
import com.lanvitor.sysmsglib.entity.ChannelSettings;
import com.lanvitor.sysmsglib.entity.MessageEntity2;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.entity.MsgMapperEntity;
import com.lanvitor.sysmsglib.entity.MsgWrapperEntity;
import com.lanvitor.sysmsglib.entity.SettingsEntity;
import com.lanvitor.sysmsglib.entity.TypeEntity;
import com.lanvitor.sysmsglib.entity.TypeWrapperEntity;
import com.lanvitor.sysmsglib.network.ServiceProvider;
import com.lanvitor.sysmsglib.util.MsgClickEventHandler;
import com.lanvitor.sysmsglib.util.MsgClickHandler;
import com.lanvitor.sysmsglib.util.MsgEntityMapper;
import com.lanvitor.sysmsglib.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.bean.StdResponse;

/**
 * Manager class
 */
public class SysMsgManager {

    private static final String TAG = "SysMsgManager";

    /**
     * Page size for the open methods that take none; openFromJson and openMessageListOptional use
     * 10 instead.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Set by init and read by every network call for the user id; it stays null until init runs.
     */
    private static HostConfig config;
    /**
     * Defaults are debug off and auto sync and auto refresh on; each flag has a plain static
     * setter and getter.
     */
    private static boolean debugMode = false;
    private static boolean autoSyncEnabled = true;
    private static boolean autoRefreshEnabled = true;
    /**
     * Plain ArrayLists without synchronization, and neither list checks for duplicates, so a
     * listener added twice is notified twice.
     */
    private static List<RefreshListener> refreshListeners = new ArrayList<>();
    private static List<TypeTransformer> typeTransformers = new ArrayList<>();

    /**
     * A second call replaces the stored config. The ImageLoader setup below runs only if the
     * singleton is not yet initialized, so a configuration the host set earlier is kept.
     */
    public static void init(@NonNull HostConfig hostConfig) {
        config = hostConfig;

        Toaster.init(Sdk.getHostInfo().getApplication());

        // Inside this block the local variable named config shadows the static field, which
        // already holds hostConfig. Images load at thread priority 3, newest request first (LIFO),
        // with MD5-based disk cache file names and one cached size per image in memory.
        if (!ImageLoader.getInstance().isInited()) {
            //配置ImageLoader参数
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(Sdk.getHostInfo().getApplication())
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            //初始化
            ImageLoader.getInstance().init(config);
        }
    }

    @Deprecated
    public static void setBaseUrlSelector(@NonNull BaseUrlSelector selector) {
        // Deprecated pass-through; the selector is stored by ServerUrls for all of its users, not
        // by this class.
        ServerUrls.setSelector(selector);
    }

    @Deprecated
    public static BaseUrlSelector getBaseUrlSelector() {
        return ServerUrls.getSelector();
    }

    public static HostConfig getConfig() {
        // Returns null before init.
        return config;
    }

    /**
     * 注册设备
     *
     * @param deviceToken 手机厂商的推送通道token
     * @param channelName 手机厂商的名称
     */
    public static void registerDevice(String deviceToken, String channelName) {
        // With no callback, the outcome only shows up in the log.
        registerDeviceWithCallback(deviceToken, channelName, null);
    }

    /**
     * 注册设备
     *
     * @param deviceToken 手机厂商的推送通道token
     * @param channelName 手机厂商的名称
     * @param callback callback after register finished
     */
    public static void registerDeviceWithCallback(String deviceToken, final String channelName,
            final RegisterCallback callback) {
        // The user id comes from the host config, userName is the app name, and hostId is the host
        // config's device token, which is a separate value from the push channel token passed in
        // as deviceToken.
        String userId = getConfig().getUserId();
        String userName = Sdk.getHostInfo().getAppName();
        String hostId = getConfig().getDeviceToken();
        BuildType buildType = Sdk.getHostInfo().getBuildType();
        String app = "";
        // Maps the build type to an environment label, for example PRE sends "prepub"; any other
        // enum value leaves app empty, and a null build type throws NullPointerException at the
        // switch.
        switch (buildType) {
            case DEV:
                app = "dev";
                break;
            case PRE:
                app = "prepub";
                break;
            case PROD:
                app = "prod";
                break;
        }

        String platform = "android";

        // 0代表用户关闭通知，1代表用户打开通知
        boolean notificationEnabled = NotificationManagerCompat.from(
                Sdk.getHostInfo().getApplication()).areNotificationsEnabled();
        // The notification state is read once, at registration time, and sent as 1 when enabled or
        // 0 when disabled.
        Call<StdResponse<Void>> registerDeviceCall = ServiceProvider.getBaseUrl()
                .postRegInfo(userId, deviceToken, userName, channelName, hostId, app, platform,
                        notificationEnabled ? 1 : 0);
        registerDeviceCall.enqueue(new Callback<StdResponse<Void>>() {

            @Override
            public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                // Any HTTP response that reaches onResponse counts as success here; the status and
                // body are not read.
                if (callback != null) {
                    callback.onSuccess();
                }

                Log.v(TAG, "register device success");
            }

            @Override
            public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                // The error text is the server msg for a BizFailureException (empty if absent),
                // the throwable's message otherwise (possibly null), or a fixed marker when t is
                // null.
                String errorMsg = "";
                if (t != null) {
                    if (t instanceof BizFailureException) {
                        BizFailureException bizFailureException = (BizFailureException) t;
                        StdResponse<Void> bizData = (StdResponse<Void>) bizFailureException.getBizDataCast();
                        String msg = bizData != null ? bizData.getMsg() : null;
                        errorMsg = !TextUtils.isEmpty(msg) ? msg : "";
                        Log.e(TAG, "register device failed: " + msg);
                    }
                    else {
                        t.printStackTrace();
                        errorMsg = t.getMessage();
                    }
                }
                else {
                    errorMsg = "[unknown reason]";
                    Log.e(TAG, "register device failed: " + errorMsg);
                }

                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }

    /**
     * 取消设备注册
     *
     * @param deviceToken 手机厂商的推送通道token
     * @param channelName 手机厂商的名称
     */
    public static void unregisterDevice(String deviceToken, String channelName) {
        unregisterDeviceWithCallback(deviceToken, channelName, null);
    }

    /**
     * 取消设备注册
     *
     * @param deviceToken 手机厂商的推送通道token
     * @param channelName 手机厂商的名称
     * @param callback callback after unregister finished
     */
    public static void unregisterDeviceWithCallback(String deviceToken, String channelName,
            @Nullable final RegisterCallback callback) {
        // Uses the same user, app name and environment mapping as registration, but sends no
        // hostId and no notification flag.
        String userId = getConfig().getUserId();
        String userName = Sdk.getHostInfo().getAppName();
        String app = "";
        BuildType buildType = Sdk.getHostInfo().getBuildType();
        switch (buildType) {
            case DEV:
                app = "dev";
                break;
            case PRE:
                app = "prepub";
                break;
            case PROD:
                app = "prod";
                break;
        }

        String platform = "android";
        Call<StdResponse<Void>> unregisterDeviceCall = ServiceProvider.getBaseUrl()
                .deleteRegInfo(userId, deviceToken, userName, channelName, app, platform);
        unregisterDeviceCall.enqueue(new Callback<StdResponse<Void>>() {

            @Override
            public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                Log.v(TAG, "unregister device success");

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                String errorMsg = "";
                String tag = "unregister device failed";
                Log.e(TAG, tag);
                // A BizFailureException that carries no data reports the fixed tag itself as the
                // message.
                if (t instanceof BizFailureException) {
                    BizFailureException bizFailureException = (BizFailureException) t;
                    StdResponse<Void> bizData = (StdResponse<Void>) bizFailureException.getBizDataCast();
                    if (bizData != null) {
                        errorMsg = bizData.getMsg();
                        Log.e(TAG, tag + ": " + errorMsg);
                    }
                    else {
                        errorMsg = tag;
                    }
                }
                else {
                    t.printStackTrace();
                    errorMsg = t.getMessage();
                }

                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }

    /**
     * 根据业务SDK ID获取消息类型清单
     *
     * @param clientName 调用此接口的客户端名称
     * @param groupId 业务SDK在消息平台注册的ID
     */
    public static void loadTypes(String clientName, String groupId, final TypeListCallback callback) {
        // The two boolean flags go as false and the last two arguments as null. On success the raw
        // list goes to the callback unchanged, so it can be null if the server sent data without a
        // list.
        String userId = getConfig().getUserId();
        ServiceProvider.getSysMsgService().typeList(userId, Sdk.getHostInfo().getAppName(),
                clientName, groupId,
                false, false, null, null)
                .enqueue(new Callback<StdResponse<TypeWrapperEntity>>() {

                    @Override
                    public void onResponse(Call<StdResponse<TypeWrapperEntity>> call,
                            Response<StdResponse<TypeWrapperEntity>> response) {
                        // A response with no body or no data is passed on to onFailure.
                        StdResponse<TypeWrapperEntity> wrapperEntity = response.body();
                        TypeWrapperEntity rootData = wrapperEntity != null ? wrapperEntity.getData() : null;
                        if (rootData == null) {
                            // The throwable is null here, so onFailure reaches the callback with
                            // an empty message.
                            onFailure(call, null);
                            return;
                        }
                        TypeEntity[] typeEntities = rootData.list;
                        // With a null callback the results are dropped silently.
                        if (callback != null) {
                            callback.onSuccess(typeEntities);
                        }
                    }

                    @Override
                    public void onFailure(Call<StdResponse<TypeWrapperEntity>> call, Throwable t) {
                        Log.e(TAG, "get types data failed");
                        String errorMsg = "";
                        // Only a BizFailureException with data yields a message; other errors
                        // print their stack trace and report an empty string.
                        if (t instanceof BizFailureException) {
                            BizFailureException exception = (BizFailureException) t;
                            StdResponse<TypeWrapperEntity> bizData = (StdResponse<TypeWrapperEntity>) exception.getBizDataCast();
                            if (bizData != null) {
                                errorMsg = bizData.getMsg();
                            }
                        }
                        else if (t != null) {
                            t.printStackTrace();
                        }

                        if (callback != null) {
                            callback.onFailure(errorMsg);
                        }
                    }
                });
    }

    /**
     * 根据类型获取消息列表
     *
     * @param type      消息列表类型
     * @param cursor    上一次请求的cursor
     * @param limit     分页每页限制条数
     * @param autoClear 未使用
     */
    @Deprecated
    public static void loadMessages(String type, long cursor, int limit, boolean autoClear, final MsgListCallback callback) {
        // Deprecated; autoClear is never read. The callback is required here because both paths
        // call it unconditionally.
        String userId = getConfig().getUserId();
        String channelName = Sdk.getHostInfo().getAppName();
        ServiceProvider.getSysMsgService().msgList(userId,
                channelName,
                type, cursor, limit, null)
                .enqueue(new Callback<StdResponse<MsgWrapperEntity>>() {

                    @Override
                    public void onResponse(Call<StdResponse<MsgWrapperEntity>> call,
                            Response<StdResponse<MsgWrapperEntity>> response) {
                        StdResponse<MsgWrapperEntity> wrapperEntity = response.body();
                        // A missing body reports failure with a null message, not an empty one as
                        // loadTypes does.
                        if (wrapperEntity == null) {
                            callback.onFailure(null);
                            return;
                        }
                        MsgWrapperEntity rootData = wrapperEntity.getData();
                        // When the list is null, an empty list is delivered to onSuccess.
                        if (rootData != null && rootData.list != null) {
                            List<MsgMapperEntity> realEntities = new ArrayList<>();
                            // Converts each raw entry with MsgEntityMapper, one output per input,
                            // keeping order.
                            for (MsgEntity entity : rootData.list) {
                                MsgMapperEntity realEntity = MsgEntityMapper.toMapperEntity(entity);
                                realEntities.add(realEntity);
                            }

                            callback.onSuccess(realEntities);
                        }
                        else {
                            callback.onSuccess(new ArrayList<MsgMapperEntity>());
                        }
                    }

                    @Override
                    public void onFailure(Call<StdResponse<MsgWrapperEntity>> call, Throwable t) {
                        // Unlike the other methods, the server msg is not pulled out here; the
                        // callback gets t.getMessage() as is.
                        callback.onFailure(t.getMessage());
                    }
                });
    }

    /**
     * 根据类型获取消息列表
     *
     * @param type 消息列表类型
     * @param cursor 上一次请求的cursor
     * @param limit 分页每页限制条数
     */
    public static void loadMessagesPaged(String type, long cursor, int limit, final MsgListCallback callback) {
        // Always passes autoClear as false, and loadMessages does not use it.
        loadMessages(type, cursor, limit, false, callback);
    }

    /**
     * 将某一条消息标记为已读
     *
     * @param messageId 消息ID
     */
    public static void markMessageRead(long messageId) {
        String userId = getConfig().getUserId();
        // Passes the message id with a null type; markTypeReadInternal passes a null id with a
        // type, so one service method serves both cases.
        ServiceProvider.getSysMsgService().markMessage(userId,
                messageId,
                Sdk.getHostInfo().getAppName(),
                null,
                true,
                null)
                .enqueue(new Callback<StdResponse<Void>>() {

                    @Override
                    public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                        // do nothing
                    }

                    @Override
                    public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                        // Failures are only logged or printed, and the caller gets no result on
                        // either path.
                        if (t instanceof BizFailureException) {
                            BizFailureException bizFailureException = (BizFailureException) t;
                            StdResponse<Void> bizData = (StdResponse<Void>) bizFailureException.getBizDataCast();
                            Log.e(TAG, bizData != null ? bizData.getMsg() : "mark message read failed");
                        }
                        else {
                            t.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 将某一类型的消息全部标记为已读
     *
     * @param type 类型code
     */
    public static void markTypeRead(String type) {
        // Public wrapper over the package-private method, which other classes in this package can
        // call directly.
        markTypeReadInternal(type);
    }

    static void markTypeReadInternal(String type) {
        String userId = getConfig().getUserId();
        ServiceProvider.getSysMsgService().markMessage(userId,
                null,
                Sdk.getHostInfo().getAppName(),
                type,
                true,
                null)
                .enqueue(new Callback<StdResponse<Void>>() {
                    @Override
                    public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                        // do nothing
                    }

                    @Override
                    public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                        if (t instanceof BizFailureException) {
                            BizFailureException bizFailureException = (BizFailureException) t;
                            StdResponse<Void> bizData = (StdResponse<Void>) bizFailureException.getBizDataCast();
                            Log.e(TAG, bizData != null ? bizData.getMsg() : "mark type read failed");
                        }
                        else {
                            t.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取消息通知设置
     */
    public static void loadSettings(final SettingsCallback callback) {
        String userId = getConfig().getUserId();
        ServiceProvider.getSettingsService().getSettings(userId, Sdk.getHostInfo().getAppName())
                .enqueue(new Callback<StdResponse<SettingsEntity>>() {
                    @Override
                    public void onResponse(Call<StdResponse<SettingsEntity>> call,
                            Response<StdResponse<SettingsEntity>> response) {
                        // A body whose data is null still reaches onSuccess as null; only a
                        // missing body is routed to onFailure.
                        StdResponse<SettingsEntity> stdResponse = response.body();
                        if (stdResponse == null) {
                            // With a null throwable, the callback gets an empty message.
                            onFailure(call, null);
                            return;
                        }
                        // The callback is used here without a null check, while onFailure checks
                        // it, so a null callback works only on the failure path.
                        callback.onSuccess(stdResponse.getData());
                    }

                    @Override
                    public void onFailure(Call<StdResponse<SettingsEntity>> call, Throwable t) {
                        String errorMsg = "";
                        if (t instanceof BizFailureException) {
                            BizFailureException exception = (BizFailureException) t;
                            StdResponse<SettingsEntity> bizData = (StdResponse<SettingsEntity>) exception.getBizDataCast();
                            if (bizData != null) {
                                errorMsg = bizData.getMsg();
                            }
                        }
                        else if (t != null) {
                            t.printStackTrace();
                        }

                        if (callback != null) {
                            callback.onFailure(errorMsg);
                        }
                    }
                });
    }

    /**
     * 修改消息通知设置
     *
     * @param settingKey 设置的key
     * @param settingValue 设置的value
     */
    public static void saveSetting(String settingKey, Boolean settingValue, final SettingCallback callback) {
        String userId = getConfig().getUserId();
        // settingValue is a boxed Boolean passed as is. Any response calls onSuccess, and
        // onFailure carries no message, so callers cannot tell failures apart.
        ServiceProvider.getSettingsService().putSettings(userId, Sdk.getHostInfo().getAppName(), settingKey, settingValue)
                .enqueue(new Callback<StdResponse<Void>>() {
                    @Override
                    public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * 根据id打开消息列表
     *
     * @param context context
     * @param type bsid，消息种类的唯一标识
     * @param title 标题
     * @param pageSize page size
     * @param extra 客户端可以额外传递此参数以进行扩展
     * @param needShowHeader 是否显示头部
     */
    public static void openMessageList(Context context, String type, String title, int pageSize, String extra,
            boolean needShowHeader) {
        // The type must be non-empty according to StringUtils2.isEmpty. The variants with a title
        // use MsgListActivity.launch, and those without one use start.
        if (StringUtils2.isEmpty(type)) {
            throw new IllegalArgumentException("\"type\" is not allowed to be empty");
        }

        // Unlike openMessageListSized, pageSize is not checked here, so zero or negative values
        // reach the activity.
        MsgListActivity.launch(context, type, title, pageSize, extra, needShowHeader);
    }

    public static void openMessageListWithTitle(Context context, String type, String title, String extra,
            boolean needShowHeader) {
        if (StringUtils2.isEmpty(type)) {
            throw new IllegalArgumentException("\"type\" is not allowed to be empty");
        }

        // Uses the fixed page size of 20 from DEFAULT_PAGE_SIZE.
        MsgListActivity.launch(context, type, title, DEFAULT_PAGE_SIZE, extra, needShowHeader);
    }

    public static void openMessageListDefault(Context context, String type, String extra, boolean needShowHeader) {
        if (StringUtils2.isEmpty(type)) {
            throw new IllegalArgumentException("\"type\" is not allowed to be empty");
        }

        // Uses start, so no title is passed.
        MsgListActivity.start(context, type, DEFAULT_PAGE_SIZE, extra, needShowHeader);
    }

    public static void openMessageListSized(Context context, String type, int pageSize, String extra,
            boolean needShowHeader) {
        if (StringUtils2.isEmpty(type)) {
            throw new IllegalArgumentException("\"type\" is not allowed to be empty");
        }

        // Rejects zero and negative sizes; openFromJson and openMessageListOptional go through
        // here, so both checks apply to them too.
        if (pageSize <= 0) {
            throw new IllegalArgumentException("page size must be positive");
        }

        MsgListActivity.start(context, type, pageSize, extra, needShowHeader);
    }

    /**
     * 设置是否为调试模式
     *
     * @param isDebugMode 是否为调试模式
     */
    public static void setDebugMode(boolean isDebugMode) {
        SysMsgManager.debugMode = isDebugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 是否允许设置同步功能，默认允许同步
     *
     * @param syncEnabled 是否允许同步，默认允许同步
     */
    public static void setAutoSyncEnabled(boolean syncEnabled) {
        SysMsgManager.autoSyncEnabled = syncEnabled;
    }

    public static boolean isAutoSyncEnabled() {
        return autoSyncEnabled;
    }

    /**
     * 是否允许自动刷新列表，默认允许自动刷新
     *
     * @param autoRefreshEnabled 是否允许自动刷新，默认允许
     */
    public static void setAutoRefreshEnabled(boolean autoRefreshEnabled) {
        SysMsgManager.autoRefreshEnabled = autoRefreshEnabled;
    }

    public static boolean isAutoRefreshEnabled() {
        return autoRefreshEnabled;
    }

    /**
     * 打开消息列表从JSON
     *
     * @param content JSON字符串
     * @return 是否成功
     */
    public static boolean openFromJson(Context context, String content) {
        // Returns false for empty text, malformed JSON, a null result, a missing extra, a missing
        // sms item or an empty sms name, and opens the list only when all of these are present.
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        Gson gson = new Gson();
        // Malformed JSON makes Gson throw, which is reported as false. A null result covers input
        // such as the literal null.
        MessageEntity2 entity;
        try {
            entity = gson.fromJson(content, MessageEntity2.class);
        } catch (JsonParseException e) {
            return false;
        }
        if (entity == null) {
            return false;
        }

        ChannelSettings channelSettings = entity.getExtra();
        if (channelSettings == null) {
            return false;
        }

        ChannelSettings.ChannelItem sms = channelSettings.getSms();
        if (sms == null || StringUtils2.isEmpty(sms.getName())) {
            return false;
        }
        else {
            // The sms item's name becomes the list type and its value the extra, with page size 10
            // and the header shown.
            SysMsgManager.openMessageListSized(context, sms.getName(), 10, sms.getValue(), true);
            return true;
        }
    }

    /**
     * 可选的打开消息列表
     *
     * @param context context
     * @param type 消息种类的唯一标识
     * @param extra 客户端可以额外传递此参数以进行扩展
     * @param pageSize page size，{@code null}或0表示使用默认配置
     * @param needShowHeader 是否显示头部，{@code null}表示使用默认配置
     */
    public static void openMessageListOptional(Context context, String type, String extra, Integer pageSize,
            Boolean needShowHeader) {
        // Null or 0 becomes 10 rather than DEFAULT_PAGE_SIZE, while a negative size is kept and
        // makes openMessageListSized throw IllegalArgumentException. For example, (null, null)
        // opens with size 10 and the header shown.
        if (pageSize == null || pageSize == 0) {
            pageSize = 10;
        }

        if (needShowHeader == null) {
            needShowHeader = true;
        }

        // An empty type also throws there, since this method does not check it itself.
        SysMsgManager.openMessageListSized(context, type, pageSize, extra, needShowHeader);
    }

    public static void notifyRefreshListeners() {
        // Notifies listeners in the order they were added and skips null entries. A listener that
        // adds or removes listeners inside onRefresh makes this for-each loop throw
        // ConcurrentModificationException.
        for (RefreshListener refreshListener : refreshListeners) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
    }

    public static void addRefreshListener(RefreshListener refreshListener) {
        // Null is accepted and then skipped when notifying.
        refreshListeners.add(refreshListener);
    }

    public static void removeRefreshListener(RefreshListener refreshListener) {
        // List.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        refreshListeners.remove(refreshListener);
    }

    static List<TypeTransformer> getTypeTransformers() {
        // Hands out the list object itself, so changes callers make to it are seen by every later
        // reader.
        return typeTransformers;
    }

    /**
     * 添加消息类型映射器
     *
     * @param typeTransformer 自定义的消息类型转换器
     */
    public static void addTypeTransformer(TypeTransformer typeTransformer) {
        // New transformers go after earlier ones, and no method here removes one.
        typeTransformers.add(typeTransformer);
    }

    public static void openRecentMessages(Context context, String title) {
        RecentMsgListActivity.start(context, title);
    }

    public static void openSubscribeSettings(Context context, String title) {
        MessageSubscribeSettingActivity.start(context, title);
    }

    public static Class<RecentMsgListFragment> getMainActivityClass() {
        // Returns the RecentMsgListFragment class object, which is a fragment class, not an
        // activity class.
        return RecentMsgListFragment.class;
    }

    public static MsgClickHandler createStorage() {
        // Each call creates a new MsgClickEventHandler; nothing is cached.
        return new MsgClickEventHandler();
    }

    /**
     * Used by both registration and unregistration; failMsg can be empty or null depending on how
     * the call failed.
     */
    public interface RegisterCallback {
        void onSuccess();

        void onFailure(String failMsg);
    }

    /**
     * entities can be null when the server returns data without a list.
     */
    public interface TypeListCallback {
        void onSuccess(TypeEntity[] entities);

        void onFailure(String failMsg);
    }

    /**
     * On success, data is not null, because loadMessages turns an absent list into an empty one.
     */
    public interface MsgListCallback {
        void onSuccess(List<MsgMapperEntity> data);

        void onFailure(String errorMsg);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * data can be null when the response body holds no data.
     */
    public interface SettingsCallback {
        void onSuccess(SettingsEntity data);

        void onFailure(String failMsg);
    }

    public interface SettingCallback {

        void onSuccess();

        /**
         * saveSetting calls this for every enqueue failure, with no detail about the cause.
         */
        void onFailure();
    }

    /**
     * 在消息列表中会使用的一些配置
     */
    public static abstract class HostConfig {

        public EmptyTip getEmptyTip() {
            // Each call builds a new EmptyTip with the builder defaults; a subclass overrides this
            // to change the empty state.
            return new EmptyTip.EmptyTipBuilder().build();
        }

        /**
         * Read at the start of every network call in SysMsgManager and sent to the server as is.
         */
        public abstract String getUserId();

        /**
         * A no-op unless a subclass overrides it.
         */
        public void onMessageReceived(Context context, CardClickEntity entity) {
            // ignored by default
        }

        /**
         * 打开消息列表页面
         *
         * @param context context
         * @param bsid 消息列表的type
         */
        public abstract void openMessageDetail(Context context, String bsid);

        /**
         * 打开自定义消息中心
         *
         * @param context context
         */
        public abstract void openMessageCenter(Context context);

        /**
         * 消息卡片中包含的产品自定义路由
         *
         * @param context context
         * @param route 路由规则
         * @param extInfo 路由extInfo信息
         */
        public abstract void openRoute(Context context, String route, Map<String, String> extInfo);

        /**
         * Sent as hostId when registering a device; unregistration does not send it.
         */
        public abstract String getDeviceToken();

        public abstract void onLogout();

        public abstract List<CardMessageHandler> getRouteHandlers();
    }

    /**
     * 消息类型转换器，用于转换默认的type格式
     */
    public interface TypeTransformer {

        /**
         * 根据key和原有类型生成消息类型实体
         *
         * @param key 类型的key
         * @param typeEntity 原有的消息类型实体
         * @return 消息类型实体
         */
        TypeEntity transformType(String key, TypeEntity typeEntity);
    }

    public static class OldSettingLauncher {
        public static void open(Context context) {
            // Takes no title, unlike openSubscribeSettings, and opens a different settings
            // activity.
            OldMessageSubscribeSettingActivity.start(context);
        }
    }
}
