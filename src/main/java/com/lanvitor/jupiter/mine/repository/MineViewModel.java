/*
 * Data access for the "mine" screen. Each public Disposable-returning method builds an RxJava
 * chain over the user or order API, registers it through rxAdd and reports to a ResultCallback.
 * fetchMineData zips three requests into one list of view objects, and the helpers behind it
 * supply a default DTO when a request fails so the zip can still emit. logout clears local data.
 * The device id read at construction is the only instance state, and it is used for the follow
 * count.
 */
package com.lanvitor.jupiter.mine.repository;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.mine.api.ApiManager;
import com.lanvitor.jupiter.mine.data.dto.CarOwnerPatternDTO;
import com.lanvitor.jupiter.mine.data.dto.CombineConsumerMineDTO;
import com.lanvitor.jupiter.mine.data.dto.ConsumerServiceDTO;
import com.lanvitor.jupiter.mine.data.dto.FollowCountDTO;
import com.lanvitor.jupiter.mine.data.dto.FollowCountViewDTO;
import com.lanvitor.jupiter.mine.data.dto.HistoryCarDTO;
import com.lanvitor.jupiter.mine.data.dto.MineListDTO;
import com.lanvitor.jupiter.mine.data.dto.RequestUploadInfoDTO;
import com.lanvitor.jupiter.mine.data.spf.SpfMine;
import com.lanvitor.jupiter.mine.data.vo.FollowCountVO;
import com.lanvitor.jupiter.mine.data.vo.MineVO;
import com.lanvitor.jupiter.mine.helper.ErrorFallbackTransformer;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 我的数据层类
 *
 */

public class MineViewModel extends RxViewModel {
  /**
   * Read once at construction and sent to getFollowCount; it is not refreshed afterwards.
   */
  private String userId;

  public MineViewModel() {
    userId = AppSessionManager.getInstance().getDeviceId();
  }

  public Disposable logout(final Context context, final ResultCallback callback) {
    // defer makes clearLocalData run at subscription time, inside the stream, instead of when
    // logout is called.
    return rxAdd(Observable.defer(new Callable<Observable<String>>() {
      @Override
      public Observable<String> call() throws Exception {
        return Observable.just(clearLocalData(context));
      }
    })
            .compose(RxStreamHelper.<String>ioToMain())
            .doOnTerminate(new Action() {
              @Override
              public void run() throws Exception {
                callback.onTerminate();
              }
            })
            .subscribe(new Consumer<Object>() {
              @Override
              public void accept(Object s) throws Exception {
                callback.onNext(s);
                callback.onComplete();
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                callback.onError(null, throwable);
              }
            }));
  }

  //修改用户资料
  public Disposable updateProfile(String name, String mobile, String identity
      , final ResultCallback<Object> callback) {
    // The unwrapped response is delivered through an RxSubscriber built on callback.
    return rxAdd(ApiManager.getInstance().getUserApi()
            .updateProfile(name,mobile,identity)
            .compose(RxStreamHelper.ioToMain())
            .compose(RxStreamHelper.unwrapResponse())
            .subscribeWith(new RxSubscriber<Object>(callback))
    );
  }
  //绑定信息
  public Disposable bindAccount(String name,String account, final ResultCallback<Object> callback) {
    return rxAdd(ApiManager.getInstance().getUserApi()
            .bindAccount(name,account)
            .compose(RxStreamHelper.ioToMain())
            .compose(RxStreamHelper.unwrapResponse())
            .subscribeWith(new RxSubscriber<Object>(callback))
    );
  }
  //上传信息
  public Disposable requestUploadInfo(String bizType,String bizId, final ResultCallback<Object> callback) {
    // The business type and id are wrapped in a request DTO and sent through updateUserInfoAlt.
    RequestUploadInfoDTO requestUploadInfoDTO = new RequestUploadInfoDTO(bizType,bizId);
    return rxAdd(ApiManager.getInstance().getUserApi()
            .updateUserInfoAlt(requestUploadInfoDTO)
            .compose(RxStreamHelper.ioToMain())
            .compose(RxStreamHelper.unwrapResponse())
            .subscribeWith(new RxSubscriber<Object>(callback))
    );
  }

  // 获取关注数
  public Disposable fetchFollowCount(final ResultCallback<FollowCountVO> callback) {
    // After unwrapping, the DTO becomes a FollowCountVO, and two of its URLs are written to
    // SpfMine before the VO reaches the callback; any earlier failure skips that write.
    return rxAdd(ApiManager
        .getInstance()
        .getUserApi()
        .getFollowCount(userId).compose(
            RxStreamHelper.ioToMain()).compose(RxStreamHelper.unwrapResponse()).map(new Function<FollowCountDTO, FollowCountVO>() {
            @Override
            public FollowCountVO apply(FollowCountDTO mineList) throws Exception {
              return mineList.transform();
            }
            //先包装成VO
        }).map(new Function<FollowCountVO,FollowCountVO>() {

          @Override
          public FollowCountVO apply(FollowCountVO vo) throws Exception {
            // 临时存放在本地
            SpfMine.getInstance().setIntroductionUrl(vo.introductionUrl);
            SpfMine.getInstance().setQuestionUrl(vo.questionUrl);
            return vo;
          }

      })
        .subscribeWith(new RxSubscriber<FollowCountVO>(callback)));
  }

  /**
   * Runs inside logout's stream. Glide's clearDiskCache must not be called on the main thread. The
   * method returns "" because RxJava 2 rejects null items in Observable.just.
   */
  private String clearLocalData(Context context) {
    // 清除本地缓存
    SpfMine.getInstance().clear();
    Glide.get(context).clearDiskCache();
    Router.open(context, "jpt://cleanChatDB/appReceiver");
    return "";
  }

  private Observable<MineListDTO> fetchMineList() {
    // Errors other than ReloginException become an empty MineListDTO followed by completion, so
    // the zip in fetchMineData still receives an item.
    return ApiManager
          .getInstance()
          .getUserApi()
          .getMyServiceList()
          .compose(RxStreamHelper.<MineListDTO>unwrapResponse())
          .lift(
              new ErrorFallbackTransformer<MineListDTO>(
                  new Function<Throwable, MineListDTO>() {
                    @Override
                    public MineListDTO apply(Throwable throwable) throws Exception {
                      return new MineListDTO();
                    }
                  }));
  }

  private Observable<ConsumerServiceDTO> fetchConsumerService() {
    // Uses the same fallback as fetchMineList, with an empty ConsumerServiceDTO.
    return ApiManager
          .getInstance()
          .getOrderApi()
          .getConsumerServices()
          .compose(RxStreamHelper.<ConsumerServiceDTO>unwrapResponse())
          .lift(
              new ErrorFallbackTransformer<ConsumerServiceDTO>(
                  new Function<Throwable, ConsumerServiceDTO>() {
                    @Override
                    public ConsumerServiceDTO apply(Throwable throwable) throws Exception {
                      return new ConsumerServiceDTO();
                    }
                  }));
  }

  /**
   * 获取我的页的数据, 各接口出错时以默认数据填充（需重新登录的异常除外）
   */
  public Disposable fetchMineData(final ResultCallback<List<MineVO>> callback) {
      // zip waits for one item from each of the three sources and combines them in argument order;
      // given the fallbacks, the only source errors that can reach it are ReloginExceptions from
      // the first two sources.
      return rxAdd(
          Observable.zip(
                  fetchConsumerService(),
                  fetchMineList(),
                  fetchCarOwnerPattern(),
                  new Function3<ConsumerServiceDTO, MineListDTO, CarOwnerPatternDTO, CombineConsumerMineDTO>() {
                    @Override
                    public CombineConsumerMineDTO apply(ConsumerServiceDTO consumerServiceDTO,
                        MineListDTO mineListDTO, CarOwnerPatternDTO carOwnerPatternDTO)
                        throws Exception {
                      return new CombineConsumerMineDTO(consumerServiceDTO, mineListDTO,carOwnerPatternDTO);
                    }
                  })
              .subscribeOn(Schedulers.io())
              .compose(RxStreamHelper.<CombineConsumerMineDTO, List<MineVO>>transformData())
          .observeOn(AndroidSchedulers.mainThread())
              .subscribeWith(
                  new RxSubscriber<List<MineVO>>(callback)));
  }
  /**
   * 获取车主模式
   */
  public Observable<CarOwnerPatternDTO> fetchCarOwnerPattern() {
    // Returns the Observable instead of subscribing. Unlike the two private fetchers,
    // onErrorReturn here replaces every error, including ReloginException, with an empty
    // CarOwnerPatternDTO.
    return ApiManager
      .getInstance()
      .getUserApi()
      .getCarOwnerPatternSwitchInfo()
      .compose(RxStreamHelper.ioToMain())
      .compose(RxStreamHelper.<CarOwnerPatternDTO>unwrapResponse())
      .onErrorReturn(new Function<Throwable, CarOwnerPatternDTO>() {
        @Override
        public CarOwnerPatternDTO apply(Throwable throwable) throws Exception {
          return new CarOwnerPatternDTO();
        }
      });
  }

  /**
   * 获取历史看车
   */
  public Disposable fetchHistoryCars(final ResultCallback<List<MineVO>> callback) {
    return rxAdd(
        ApiManager
            .getInstance()
            .getOrderApi()
            .getHistoryOrders()
            .compose(RxStreamHelper.ioToMain())
            .compose(RxStreamHelper.<HistoryCarDTO>unwrapResponse())
            .map(new Function<HistoryCarDTO, List<MineVO>>() {
              @Override
              public List<MineVO> apply(HistoryCarDTO historyCarDTO) throws Exception {
                // HistoryCarDTO.transform produces the list given to the callback; there is no
                // fallback here, so any error reaches the callback.
                return historyCarDTO.transform();
              }
            })
            .subscribeWith(new RxSubscriber<List<MineVO>>(callback))
    );
  }

  /**
   * 根据图标类型获取关注,历史数据
   */
  public Disposable fetchFollowCountView(String bizType,String clickType, final ResultCallback<FollowCountViewDTO> callback){
    return rxAdd(
        ApiManager
          .getInstance()
          .getUserApi()
          .getFollowCountView(bizType,clickType)
          .compose(RxStreamHelper.ioToMain())
          .compose(RxStreamHelper.<FollowCountViewDTO>unwrapResponse())
          .map(new Function<FollowCountViewDTO, FollowCountViewDTO>() {
            @Override
            public FollowCountViewDTO apply(FollowCountViewDTO followCountViewDTO) throws Exception {
              // The map returns its input unchanged, so the callback receives the unwrapped DTO as
              // is.
              return followCountViewDTO;
            }
          })
        .subscribeWith(new RxSubscriber<FollowCountViewDTO>(callback))
    );
  }
}
