package com.lanvitor.jupiter.mall;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.bugtags.library.Bugtags;
import com.google.gson.Gson;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryVO;
import com.lanvitor.apps.destiny.imageviwer.vo.ImageVO;
import com.lanvitor.apps.destiny.imageviwer.vo.VideoVO;
import com.lanvitor.apps.destiny.util.AppUtils;
import com.lanvitor.apps.destiny.util.RouterUtils;
import com.lanvitor.jupiter.mall.constant.JptUrls;
import com.lanvitor.jupiter.mall.data.dto.CarDTO;
import com.lanvitor.jupiter.mall.data.vo.ShopDetailVO;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallNavigator {

    // 车商城唯一实例
    public static volatile MallNavigator instance;
    public static final int DEFAULT_TYPE = 1;

    private MallNavigator() {
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance. The volatile field makes the constructed object
     * visible to other threads.
     */
    public static MallNavigator getInstance() {
        if (instance == null) {
            synchronized (MallNavigator.class) {
                if (instance == null) {
                    instance = new MallNavigator();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when building or running the route throws, so callers must handle a missing
     * fragment.
     */
    public Fragment createChatFragment(Context ctx, String trackId, Integer salesState, String question) {
        Fragment fragment = null;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("trackId", trackId);
            params.put("salesState", salesState);
            params.put("question", question);
            // The route's result is cast to a support Fragment; any other type lands in the catch
            // and yields null.
            fragment = (Fragment) Router.buildRoute(
                    new RouteIntent[]{
                            RouteIntent.createWithParams("chatBarFragment", "newInstance", params)
                    })
                    .execute(ctx);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fragment;
    }

    /**
     * 找车
     */
    public void openFindCar(Context ctx, String upgradeUrl) {
        // A non-empty upgradeUrl replaces the default find-car page and is parsed as a route
        // string.
        if (TextUtils.isEmpty(upgradeUrl)) {
            RouteRequest.create("findCar", "open").execute(ctx);
        } else {
            routeTo(ctx, upgradeUrl);
        }
    }

    /**
     * 跳转协议
     */
    public void openUrl(Context ctx, String url) {
        if (url == null) return;

        // Any "http" prefix, including "https", goes to the web view; everything else is treated
        // as a router URL.
        if (url.startsWith("http")) {
            openWebView(ctx, url);
        } else {
            routeTo(ctx, url);
        }
    }

    private void routeTo(Context ctx, String url) {
        try {
            // Parse or run errors are reported to Bugtags and printed, then swallowed.
            Router.parseRoute(url).execute(ctx);
        } catch (Exception e) {
            Bugtags.sendException(e);
            e.printStackTrace();
        }
    }

    public void openCarList(Context ctx, String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // The keyword is wrapped in a map and sent as the single "params" argument, not as a flat
        // parameter.
        RouteRequest.create("carList", "start").addParam("params", params).execute(ctx);
    }

    /**
     * 打开网页
     */
    public void openWebView(Context context, String url) {
        try {
            Router.open(context, "jpt://open/webv?url=" + URLEncoder.encode(url, "UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 打开门店相册
     */
    public void openShopPhotos(Context ctx, ShopDetailVO vo, int index) {
        // A null shop is ignored without any navigation.
        if (vo != null) {
            GalleryVO galleryVO = buildGalleryVO(vo, index);

            // These flags are set after building because buildGalleryVO does not set businessType
            // or the album button.
            galleryVO.businessParams.businessType = "shopDetail";
            galleryVO.isShowAlbumButton = true;
            Gson gson = new Gson();
            RouteRequest.create("carPhotos", "start")
                    .addParam("photos", gson.toJson(galleryVO))
                    .execute(ctx);
        }
    }

    /**
     * 打开门店照片和视频
     *
     * @param type 有视频和照片时 0 视频 1 照片
     */
    public void openShopOverlook(Context ctx, int type, ShopDetailVO vo) {
        if (vo != null) {
            Gson gson = new Gson();
            // type is passed as the preferred tab index; buildGalleryVO only honours it when both
            // videos and photos exist.
            GalleryVO galleryVO = buildGalleryVO(vo, type);
            galleryVO.businessParams.businessType = "shopDetail";
            galleryVO.isShowAlbumButton = true;
            RouteRequest.create("carOverlook", "start").addParam("photos", gson.toJson(galleryVO)).execute(ctx);
        }
    }

    /**
     * Builds the gallery model. It sets the title, tags and share flags, adds chat and phone
     * details only when the shop enables them, and chooses tabs from which media lists are
     * non-empty.
     */
    private GalleryVO buildGalleryVO(ShopDetailVO vo, int type) {
        GalleryVO galleryVO = new GalleryVO();
        galleryVO.title = vo.shopName;
        galleryVO.needShowTags = true;
        galleryVO.needShowShare = false;

        galleryVO.businessParams.shopCode = vo.shopCode;
        if (vo.isOnlineServiceEnable()) {
            galleryVO.businessParams.canChat = true;
            galleryVO.businessParams.chatJumpUrl = vo.chatId;
        }
        if (vo.isTelephoneEnable()) {
            galleryVO.businessParams.mobile = vo.contactTel;
        }

        // No videos gives a photos-only gallery even if the photo list is also empty. For example,
        // type 0 with no videos still opens index 0, which is "照片".
        if (vo.shopVideos == null || vo.shopVideos.size() == 0) {
            galleryVO.tabs = Collections.singletonList("照片");
            galleryVO.index = 0;
        } else if (vo.shopImgs == null || vo.shopImgs.size() == 0) {
            galleryVO.tabs = Collections.singletonList("视频");
            galleryVO.index = 0;
        } else {
            galleryVO.tabs = Arrays.asList("视频", "照片");
            // With both media kinds, tab 0 is video and tab 1 is photos, so type 0 opens videos
            // and type 1 opens photos.
            galleryVO.index = type;
        }

        // 门店图片
        if (vo.shopImgs != null) {
            List<ImageVO> images = new ArrayList<>();
            for (String imgUrl : vo.shopImgs) {
                ImageVO imageVO = new ImageVO();
                // Photos sit in tab 1 when the video tab precedes them, otherwise in tab 0. The
                // url and thumb are the same image address.
                imageVO.tab = galleryVO.tabs.size() == 2 ? 1 : 0;
                imageVO.url = imgUrl;
                imageVO.thumb = imgUrl;
                images.add(imageVO);
            }
            galleryVO.images = images;
        }

        // 门店视频
        if (vo.shopVideos != null) {
            List<VideoVO> videosList = new ArrayList<>();
            for (CarDTO.CarItem.Video originalVideoVO : vo.shopVideos) {
                VideoVO videoVO = new VideoVO();
                // Videos are always tab 0, because the video tab is first whenever it exists.
                videoVO.tab = 0;
                videoVO.thumb = originalVideoVO.thumb;
                com.lanvitor.videoplayer.data.VideoVO.VideoInfoVO videoInfoVO = new com.lanvitor.videoplayer.data.VideoVO.VideoInfoVO();
                videoInfoVO.name = vo.shopName;
                videoInfoVO.duration = originalVideoVO.duration;
                videoInfoVO.current = 1;
                videoInfoVO.sources = new ArrayList<>();

                com.lanvitor.videoplayer.data.VideoVO.Video mainVideo = new com.lanvitor.videoplayer.data.VideoVO.Video();
                // The first source is the default playback stream; each shop video is expected to
                // have at least one source.
                mainVideo.url = originalVideoVO.sources.get(0).url;
                mainVideo.definition = originalVideoVO.sources.get(0).definition;

                videoInfoVO.sources.add(mainVideo);
                // The single-source info is serialized with the Gson registered in ServiceLocator
                // and appended as the video parameter of the player route.
                videoVO.jumpUrl = "jpt://start/videoPlayer?video=" + ServiceLocator.getInstance().get(Gson.class).toJson(videoInfoVO);
                videoVO.videosSources = new ArrayList<>();
                // Every source, the first included, is copied so the viewer can list all
                // definitions.
                for (CarDTO.CarItem.Source originalSourceVO : originalVideoVO.sources) {
                    com.lanvitor.videoplayer.data.VideoVO.Video thisVideo = new com.lanvitor.videoplayer.data.VideoVO.Video();
                    thisVideo.definition = originalSourceVO.definition;
                    thisVideo.url = originalSourceVO.url;
                    videoVO.videosSources.add(thisVideo);
                }
                videosList.add(videoVO);
            }
            galleryVO.videos = videosList;
        }
        return galleryVO;
    }

    public void openFullScreenWeb(Context context, String url, int isFullScreen) {
        try {
            Router.open(context, "dst://open/webv?url=" + URLEncoder.encode(url, "UTF-8") + "&isFullScreen=" + isFullScreen);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 打开Destiny模块中的路由页面
     */
    public void openDestinyPage(Context context, String url) {
        RouterUtils.navigate(context, url);
    }

    /**
     * 完成城市切换
     *
     * @param shownName    展示名称
     */
    public void updateCity(Context context, String shownName,
                           String destinyType, String destinyId, String provinceCode) {
        // Parameters are given as alternating key and value entries, with nulls replaced by empty
        // strings. destinyType is sent as cityName and destinyId as cityCode.
        RouteIntent updateCityIntent =
                RouteIntent.createWithParams("webviewReceiver", "updateCity", new Object[]{
                        "showName", shownName,
                        "cityName", destinyType == null ? "" : destinyType,
                        "cityCode", destinyId == null ? "" : destinyId,
                        "provinceCode", provinceCode == null ? "" : provinceCode
                });
        Router.openIntents(context, updateCityIntent);
    }

    /**
     * 埋点接口
     */
    public void trackEvent(String typeId, Map<String, Object> extMap) {
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put("typeId", typeId);
        trackParams.put("extMap", extMap);
        // Opened with a null context, so the tracker route must not need one.
        Router.openIntents(null, new RouteIntent[]{
                RouteIntent.createWithParams("trackerReceiver", "track", trackParams)
        });
    }

    /**
     * @param callback 登录状态反馈
     */
    public void openLogin(Context ctx, final ResultCallback callback) {
        RouteRequest.create("loginDispatch", "open")
                .execute(ctx, new RouteCallback() {
                    // The route result map is forwarded unchanged to onNext; with a null callback
                    // the result is dropped.
                    @Override
                    public void onResult(Map<String, Object> result) {
                        if (callback != null) {
                            callback.onNext(result);
                        }
                    }
                });
    }

    /**
     * 登录后拨号
     */
    public int loginThenCall(Context context,
                             String phone, String scene, String clueType, String extInfo, boolean isBusinessCall) {
        // When logged out, the login route is presented and the phone is dialed only if its result
        // reports success. When logged in, the phone is dialed at once and 0 is returned.
        if (!AppSessionManager.getInstance().getUser().isLogined()) {
            try {
                Object returnValue = Router.parseRoute("dst://open.present/alipayLogin").executeWithCallback(context, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        // The cast needs a non-null Boolean under "success"; a missing key would
                        // throw when unboxed.
                        if ((boolean) result.get("success")) {
                            AppUtils.dialPhone(context, phone);
                        }
                    }
                });
                // The login route's return value is passed through only when it is an Integer,
                // otherwise 0.
                if (returnValue instanceof Integer) {
                    return (int) returnValue;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            AppUtils.dialPhone(context, phone);
            return 0;
        }
    }

    /**
     * Same flow as the longer overload. It returns 0 when already logged in, on exceptions, or
     * when the route result is not an Integer.
     */
    public int loginThenCall(Context context, String phone, String scene) {
        if (AppSessionManager.getInstance().getUser().isLogined()) {
            AppUtils.dialPhone(context, phone);
        } else {
            try {
                Object o = Router.parseRoute("dst://open.present/alipayLogin").executeWithCallback(context, new RouteCallback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        if ((boolean) result.get("success")) {
                            AppUtils.dialPhone(context, phone);
                        }
                    }
                });
                if (o instanceof Integer) {
                    return (int) o;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void openCityPicker(Context context, int type, String modelCode, String carId, boolean rightBtnShowMap, RouteCallback callback) {
        // Values are concatenated without encoding, and rightBtnShowMap is sent under the isNewCar
        // key.
        String url = "dst://open/cityPicker?type=" + type + "&modelCode=" + modelCode + "&carId=" + carId + "&isNewCar=" + rightBtnShowMap;
        Router.parseRoute(url).executeWithCallback(context, callback);
    }

    public void openCarWebPage(Context ctx, String carId) {
        // carId is formatted into the shop detail URL template and opened in the webv route.
        RouteRequest.create("webv", "open")
                .addParam("url", String.format(JptUrls.SHOP_DETAIL_URL, carId)).execute(ctx);
    }
}
