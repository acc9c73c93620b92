/*
 * Wraps the login service calls from LoginApiManager in RxJava chains and turns their responses
 * into session state in AppSessionManager. Each public chain method unwraps the StdResponse, moves
 * between io and main threads, hands its Disposable to rxAdd and reports to a ResultCallback or
 * LoginObserver through RxSubscriber. Responses carrying a LoginDTO become UserDAO objects via
 * transform and may be reported as a new registration; most of these paths store the result as the
 * session user. Alipay login and binding both start with requestAlipayAuth, which fetches signed
 * parameters and runs the Alipay AuthTask. handleAuthResult or handleBindResult then turns the
 * returned status into a server request or an AuthException.
 */
package com.lanvitor.jupiter.login.vm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;
import com.lanvitor.apps.destiny.util.DestinyLog;
import com.lanvitor.jupiter.login.R;
import com.lanvitor.jupiter.login.api.LoginApiManager;
import com.lanvitor.jupiter.login.data.dto.AuthResult;
import com.lanvitor.jupiter.login.data.dto.GetCaptchaUrlByPhoneDTO;
import com.lanvitor.jupiter.login.data.dto.LoginDTO;
import com.lanvitor.jupiter.login.data.dto.SignDTO;
import com.lanvitor.jupiter.login.data.dto.StatisticsDTO;
import com.lanvitor.jupiter.login.data.dto.TokenDTO;
import com.lanvitor.jupiter.login.router.AppRouter;
import com.lanvitor.jupiter.login.exception.AuthException;
import com.lanvitor.jupiter.login.support.LoginObserver;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.LocationDAO;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.ext.bean.StdResponse;

public class LoginViewModel extends RxViewModel {

	private final static int CODE_LENGTH = 4;
	private final static String APP_NAME = "jiaxuan";

	/**
	 * The application context is kept instead of the one passed in, so holding it does not keep an
	 * Activity alive; reportRegister uses it for the Umeng event.
	 */
	private Context appContext;

	public LoginViewModel(Context context) {
		this.appContext = context.getApplicationContext();
	}

	/**
	 * Set from the Alipay result in loginWithAlipay before the status is checked, so a cancelled
	 * or failed authorization also overwrites it.
	 */
	public String authCode;

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String code) {
		authCode = code;
	}

	/**
	 * Coordinates count as known only when longitude is non-zero; e.g. 116.4 and 39.9 become
	 * "116.4" and "39.9" together with the session city. Otherwise longitude, latitude and
	 * cityName all stay null, and callers pass them on as null.
	 */
	private LocationInfo buildLocation() {
		final LocationInfo locationInfo = new LocationInfo();
		LocationDAO location = AppSessionManager.getInstance().getLocation();
		double lnt = location.getLnt();
		double lat = location.getLat();
		if (lnt != 0) {
			locationInfo.longitude = String.valueOf(lnt);
			locationInfo.latitude = String.valueOf(lat);
			locationInfo.cityName = location.getCityName();
		} else { //未获取到经纬度时，如果城市为"北京"，设成"空"
			if ("北京".equals(location.getCityName())) {
				locationInfo.cityName = null;
			}
		}
		return locationInfo;
	}

	/**
	 * 通用登录逻辑
	 */
	public Disposable loginByTicket(final String ticket, ResultCallback<UserDAO> callback) {
		// unwrapResponse comes before ioToMain here, so the map and doOnNext steps run on the main
		// thread.
		return rxAdd(
				LoginApiManager
						.getInstance()
						.getLoginService()
						.oneKeyToLogin(ticket)
						.compose(RxStreamHelper.<LoginDTO>unwrapResponse())
						.compose(RxStreamHelper.<LoginDTO>ioToMain())
						.map(new Function<LoginDTO, UserDAO>() {
							@Override
							public UserDAO apply(LoginDTO loginDTO) throws Exception {
								reportRegister(loginDTO);
								return loginDTO.transform();
							}
						})
						.doOnNext(new Consumer<UserDAO>() {
							@Override
							public void accept(UserDAO userDAO) throws Exception {
								AppSessionManager.getInstance().setUser(userDAO);
							}
						})
						.subscribeWith(new RxSubscriber<UserDAO>(callback))
		);
	}

	//phone login by verify code
	public Disposable loginByPhone(final String phone, final String code, final String captchaCode, final LoginObserver loginObserver) {
		// ioToMain is applied to the raw StdResponse before unwrapping, and the extra observeOn
		// keeps the session write in doOnNext on the main thread.
		return rxAdd(
				LoginApiManager.getInstance().getLoginService()
						.loginAppByPhone(phone, code, captchaCode)
						.compose(RxStreamHelper.<StdResponse<LoginDTO>>ioToMain())
						.compose(RxStreamHelper.<LoginDTO>unwrapResponse())
						.map(new Function<LoginDTO, UserDAO>() {
							@Override
							public UserDAO apply(@NonNull LoginDTO loginDTO) throws Exception {
								reportRegister(loginDTO);
								return loginDTO.transform();
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.doOnNext(new Consumer<UserDAO>() {
							@Override
							public void accept(UserDAO userDAO) throws Exception {
								AppSessionManager.getInstance().setUser(userDAO);
							}
						})
						.subscribeWith(new RxSubscriber<UserDAO>(loginObserver) {
							// An AuthException is shown with its own message instead of the one
							// passed in; any other error keeps the passed message.
							@Override
							public void _onError(String message, Throwable e) {
								//授权异常时使用异常信息提示用户
								if (e instanceof AuthException) {
									super._onError(e.getMessage(), e);
								} else {
									super._onError(message, e);
								}
							}
						}));
	}

	public Disposable loginWithAlipay(final Activity activity, final LoginObserver observer) {
		// Subscribing starts requestAlipayAuth. flatMap then receives the AuthTask result map on
		// the main thread and switches to the server login that handleAuthResult returns, or to
		// its AuthException.
		return rxAdd(
				requestAlipayAuth(activity, observer)
						.flatMap(new Function<Map<String, String>, ObservableSource<StdResponse<LoginDTO>>>() {

							@Override
							public ObservableSource<StdResponse<LoginDTO>> apply(@NonNull Map<String, String> resultMap) throws Exception {
								AuthResult authResult = new AuthResult(resultMap, true);
								String resultStatus = authResult.getResultStatus(); //判断resultStatus 为“9000”且result_code为“200”则代表授权成功
								setAuthCode(authResult.getAuthCode()); //保存授权码
								return handleAuthResult(authResult, resultStatus, observer, activity); //处理授权结果
							}
						})
						.compose(RxStreamHelper.<LoginDTO>unwrapResponse())
						.map(new Function<LoginDTO, UserDAO>() {
							@Override
							public UserDAO apply(@NonNull LoginDTO loginDTO) throws Exception {
								reportRegister(loginDTO);
								return loginDTO.transform();
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeWith(new RxSubscriber<UserDAO>(observer) {
							@Override
							public void _onError(String message, Throwable e) {
								//授权异常时使用异常信息提示用户
								if (e instanceof AuthException) {
									super._onError(e.getMessage(), e);
								} else {
									super._onError(message, e);
								}
							}
						})
		);
	}

	//上报注册信息
	private void reportRegister(LoginDTO loginDTO) {
		// Returns quietly when the response has no consumer data. Only a response marked
		// isRegistered produces events: one statistics upload with channel, "android", spm and 1,
		// and one UMENG_REGISTER event carrying the session user's id.
		if (loginDTO.consumerDto == null || loginDTO.consumerDto.consumerView == null) {
			return;
		}
		if (loginDTO.consumerDto.consumerView.isRegistered) {
			//打点收集注册事件
			UploadManager.submit(new StatisticsDTO(
					AppRouter.getInstance().getChannel(),
					"android",
					AppRouter.getInstance().getSpm(),
					1
			));
			HashMap<String, String> map = new HashMap<>();
			map.put("userId", AppSessionManager.getInstance().getUser().getUserId());
			MobclickAgent.onEvent(appContext, "UMENG_REGISTER", map);
		}
	}

	/**
	 * 绑定到已登录账号
	 */
	public Disposable bindAlipay(final Activity activity, final LoginObserver observer) {
		// Expects a user already stored in AppSessionManager. The Alipay user id is written to
		// that user before the status is checked, and the map step adds the token and integration
		// returned by the bind request and emits that same user.
		return rxAdd(
				requestAlipayAuth(activity, observer)
						.flatMap(new Function<Map<String, String>, ObservableSource<StdResponse<TokenDTO>>>() {

							@Override
							public ObservableSource<StdResponse<TokenDTO>> apply(@NonNull Map<String, String> resultMap) throws Exception {
								AuthResult authResult = new AuthResult(resultMap, true);
								String resultStatus = authResult.getResultStatus(); //判断resultStatus 为“9000”且result_code为“200”则代表授权成功
								UserDAO user = AppSessionManager.getInstance().getUser();
								user.setAliPayUserId(authResult.getUserId());
								return handleBindResult(authResult, resultStatus, observer, activity); //处理授权结果
							}
						})
						.compose(RxStreamHelper.<TokenDTO>unwrapResponse())
						.map(new Function<TokenDTO, UserDAO>() {

							@Override
							public UserDAO apply(@NonNull TokenDTO tokenDTO) throws Exception {

								UserDAO user = AppSessionManager.getInstance().getUser();
								user.putToken(tokenDTO.token);
								user.setIntegration(tokenDTO.integration);

								return user;
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribeWith(new RxSubscriber<UserDAO>(observer) {
							@Override
							public void _onError(String message, Throwable e) {
								//授权异常时使用异常信息提示用户
								if (e instanceof AuthException) {
									super._onError(e.getMessage(), e);
								} else {
									super._onError(message, e);
								}
							}
						})
		);
	}

	/**
	 * 支付宝授权请求
	 */
	public Observable<Map<String, String>> requestAlipayAuth(
			final Activity activity,
			final LoginObserver observer) {
		// Returns a cold Observable, so nothing happens until a caller subscribes. The sign
		// parameters are fetched on io, and observer.onLoginFinished runs on the main thread once
		// they arrive. authV2 then runs on an io thread because it returns its result map
		// synchronously, and that map is delivered on the main thread.
		return LoginApiManager.getInstance().getLoginService()
				.getAlipayLoginParam()
				.subscribeOn(Schedulers.io())
				.compose(RxStreamHelper.<SignDTO>unwrapResponse())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Function<SignDTO, SignDTO>() {
					@Override
					public SignDTO apply(@NonNull SignDTO signDto) throws Exception {
						observer.onLoginFinished();
						return signDto;
					}
				})
				.observeOn(Schedulers.io())
				.map(new Function<SignDTO, Map<String, String>>() {
					@Override
					public Map<String, String> apply(@NonNull SignDTO signDto) throws Exception {
						DestinyLog.error(signDto.paramStr);
						//同步返回授权结果 参数 = data拉起授权界面
						return new AuthTask(activity)
								.authV2(signDto.paramStr, true);
					}
				})
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Calls the logout endpoint on io and unwraps it, but adds no observeOn and no rxAdd, so
	 * results are not moved to the main thread and the caller owns the subscription.
	 */
	public Observable<Object> requestSign() {
		return LoginApiManager.getInstance().getLoginService()
				.logout()
				.subscribeOn(Schedulers.io())
				.compose(RxStreamHelper.<Object>unwrapResponse());
	}

	public Disposable loginByAlipayToken(ResultCallback<TokenDTO> callback) {
		// Only hands the refreshed TokenDTO to the callback; unlike bindAlipay, it does not update
		// the session user.
		return rxAdd(LoginApiManager.getInstance().getLoginService()
				.updateToken()
				.compose(RxStreamHelper.<StdResponse<TokenDTO>>ioToMain())
				.compose(RxStreamHelper.<TokenDTO>unwrapResponse())
				.subscribeWith(new RxSubscriber(callback))
		);
	}

	/**
	 * 处理授权结果,当使用支付宝授权登录时，进行如下处理
	 */
	private Observable<StdResponse<LoginDTO>> handleAuthResult(AuthResult authResult, String resultStatus, LoginObserver observer, Activity activity) {
		// Success needs both "9000" and result code "200"; e.g. "9000" with "202" falls through to
		// the generic failure. "6001" means cancelled and "6002" a network error, and a null
		// status lands in the last branch. Each failure becomes an AuthException carrying a string
		// resource, which the subscribers show as is.
		if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
			// 判断resultStatus 为“9000”且result_code为“200”则代表授权成功
			DestinyLog.debug(("授权成功\n"
					+ String.format("authCode:%s", authResult.getAuthCode())
					+ String.format("   userId:%s", authResult.getUserId())
					+ "   aliOpenId: " + authResult.getAlipayOpenId()));
			// onLoginSuccess fires as soon as Alipay authorizes, before the server login below has
			// run, so that request can still fail afterwards.
			observer.onLoginSuccess();
			//请求loginByAuthCode
			LocationInfo locationInfo = buildLocation();
			// The auth code is exchanged for a login along with device id, udid and the location
			// from buildLocation, and the request is subscribed on io.
			return LoginApiManager
					.getInstance()
					.getLoginService().loginByAlipay(
							authResult.getAuthCode(),
							AppSessionManager.getInstance().getDeviceId(),
							10,
							locationInfo.longitude,
							locationInfo.latitude,
							locationInfo.cityName,
							AppSessionManager.getInstance().getUdid(), true)
					.subscribeOn(Schedulers.io());
		} else if (TextUtils.equals(resultStatus, "6001")) {
			// resultStatus 为“6001”代表授权取消
			DestinyLog.error("授权取消" + authResult.toString());
			return Observable.error((Throwable) new AuthException(activity.getString(R.string.login_auth_cancel)));
		} else if (TextUtils.equals(resultStatus, "6002")) {
			DestinyLog.error("授权失败: 网络连接出错" + authResult.toString());
			return Observable.error((Throwable) new AuthException(activity.getString(R.string.rxmvvm_no_net)));
		} else {
			DestinyLog.error("授权失败" + authResult.toString());
			return Observable.error((Throwable) new AuthException(activity.getString(R.string.login_auth_failed)));
		}
	}

	/**
	 * 处理授权结果,当使用支付宝授权绑定时，进行如下处理
	 */
	private Observable<StdResponse<TokenDTO>> handleBindResult(AuthResult authResult, String resultStatus, LoginObserver observer, Activity activity) {
		// Uses the same status rules as handleAuthResult, but success binds the Alipay user id to
		// the session user's login phone instead of logging in.
		if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
			// 判断resultStatus 为“9000”且result_code为“200”则代表授权成功
			DestinyLog.debug(("授权成功\n"
					+ String.format("authCode:%s", authResult.getAuthCode())
					+ String.format("   userId:%s", authResult.getUserId())
					+ "   aliOpenId: " + authResult.getAlipayOpenId()));
			observer.onLoginSuccess();
			//请求绑定支付宝
			UserDAO user = AppSessionManager.getInstance().getUser();
			return LoginApiManager
					.getInstance()
					.getLoginService().bindAlipay(user.getLoginPhone(), authResult.getUserId())
					.subscribeOn(Schedulers.io());
		} else if (TextUtils.equals(resultStatus, "6001")) {
			// resultStatus 为“6001”代表授权取消
			DestinyLog.error("授权取消" + authResult.toString());
			return Observable.error((Throwable) new AuthException(activity.getString(R.string.login_auth_cancel)));
		} else if (TextUtils.equals(resultStatus, "6002")) {
			DestinyLog.error("授权失败: 网络连接出错" + authResult.toString());
			return Observable.error((Throwable) new AuthException(activity.getString(R.string.rxmvvm_no_net)));
		} else {
			DestinyLog.error("授权失败" + authResult.toString());
			return Observable.error((Throwable) new AuthException(activity.getString(R.string.login_auth_failed)));
		}
	}

	/**
	 * 通过手机验证码登录
	 */
	public Disposable loginWithPhoneCode(final String areaCode, final String phoneNum, String number, ResultCallback<UserDAO> callback) {
		// The location is read when this method is called, not when the request runs. No
		// registration report is made here; doOnNext marks the phone as bound and records it
		// before storing the user.
		LocationInfo locationInfo = buildLocation();
		return rxAdd(
				LoginApiManager
						.getInstance()
						.getLoginService()
						.bindPhoneForRegister(
								phoneNum,
								areaCode,
								number,
								AppSessionManager.getInstance().getDeviceId(),
								10,
								locationInfo.longitude,
								locationInfo.latitude,
								locationInfo.cityName,
								AppSessionManager.getInstance().getUdid(), true
						)
						.compose(RxStreamHelper.<StdResponse<LoginDTO>>ioToMain())
						.compose(RxStreamHelper.<LoginDTO>unwrapResponse())
						.map(new Function<LoginDTO, UserDAO>() {
							@Override
							public UserDAO apply(LoginDTO loginDTO) throws Exception {
								return loginDTO.transform();
							}
						})
						.doOnNext(new Consumer<UserDAO>() {
							@Override
							public void accept(UserDAO user) throws Exception {
								user.setHadBindLoginPhone(true);
								user.setLoginPhone(phoneNum);
								AppSessionManager.getInstance().setUser(user);
							}
						})
						.subscribeWith(new RxSubscriber<UserDAO>(callback))
		);
	}

	//send verify code by phone
	public Disposable sendVerifyCode(String phone, String code, String captchaCode, ResultCallback<Object> callback) {
		// The arguments go to sendBindCaptcha in the order they are received.
		return rxAdd(LoginApiManager
				.getInstance()
				.getLoginService()
				.sendBindCaptcha(phone, code, captchaCode)
				.compose(RxStreamHelper.<StdResponse<Object>>ioToMain())
				.compose(RxStreamHelper.<Object>unwrapResponse())
				.subscribeWith(new RxSubscriber(callback)));
	}

	public Disposable getCaptchaUrl(String phone, String success, String error, ResultCallback<GetCaptchaUrlByPhoneDTO> callback) {
		// phone and success are passed to getCaptchaApi, while error and APP_NAME are sent with
		// the request itself.
		return rxAdd(LoginApiManager
				.getInstance()
				.getCaptchaApi(phone, success)
				.getCaptchaUrlByPhone(error, APP_NAME)
				.compose(RxStreamHelper.<StdResponse<GetCaptchaUrlByPhoneDTO>>ioToMain())
				.compose(RxStreamHelper.<GetCaptchaUrlByPhoneDTO>unwrapResponse())
				.subscribeWith(new RxSubscriber(callback)));
	}

	public Disposable loginByVerifyCode(String phone, String code, String captchaCode, ResultCallback<TokenDTO> callback) {
		// sendCaptchaV2 takes code, captchaCode and phone in that order, unlike this method's
		// parameters; the TokenDTO goes to the callback without touching the session.
		return rxAdd(LoginApiManager
				.getInstance()
				.getLoginService()
				.sendCaptchaV2(code, captchaCode, phone)
				.compose(RxStreamHelper.<StdResponse<TokenDTO>>ioToMain())
				.compose(RxStreamHelper.<TokenDTO>unwrapResponse())
				.subscribeWith(new RxSubscriber(callback)));
	}

	//password login
	public Disposable loginByPassword(String username, String password, ResultCallback<UserDAO> callback) {
		// Follows the same flow as loginByPhone, but errors reach the callback through
		// RxSubscriber's default handling.
		return rxAdd(LoginApiManager
				.getInstance().
						getLoginService()
				.loginByPassword(username, password)
				.compose(RxStreamHelper.<StdResponse<LoginDTO>>ioToMain())
				.compose(RxStreamHelper.<LoginDTO>unwrapResponse())
				.map(new Function<LoginDTO, UserDAO>() {
					@Override
					public UserDAO apply(@NonNull LoginDTO loginDTO) throws Exception {
						reportRegister(loginDTO);
						return loginDTO.transform();
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(new Consumer<UserDAO>() {
					@Override
					public void accept(UserDAO userDAO) throws Exception {
						AppSessionManager.getInstance().setUser(userDAO);
					}
				})
				.subscribeWith(new RxSubscriber<UserDAO>(callback)));
	}

	/**
	 * Plain holder filled by buildLocation; a null field means that value is unknown.
	 */
	private static class LocationInfo {
		String longitude = null;
		String latitude = null;
		String cityName = null;
	}
}
