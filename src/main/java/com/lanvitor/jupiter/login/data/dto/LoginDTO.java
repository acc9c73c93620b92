/*
 * Maps the login response body to the session's UserDAO. transform copies the account fields from
 * consumerView and the order code and id from consumerOrderVO, but only when isBindPhone is set.
 * The nested beans mirror the response shape, and many of their fields, such as the bank card and
 * repayment data, are carried but never copied by transform.
 */
package com.lanvitor.jupiter.login.data.dto;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import java.util.List;

public final class LoginDTO implements Transformer<UserDAO> {

    /**
     * Gates all copying in transform; when false the returned UserDAO is freshly constructed and
     * none of its setters are called.
     */
    public boolean         isBindPhone;
    public ConsumerDtoBean consumerDto;

    /**
     * Returns a new UserDAO on each call. consumerDto is dereferenced without a null check, so it
     * must be present whenever isBindPhone is true. consumerView and consumerOrderVO may each be
     * null; a null one simply leaves its fields at their defaults.
     */
    @Override
    public UserDAO transform() {
        UserDAO appUser = new UserDAO();
        if (isBindPhone) {
            if (consumerDto.consumerView != null) {
                appUser.setToken(consumerDto.consumerView.token);
                appUser.setIid(consumerDto.consumerView.iid);
                appUser.setUserId(consumerDto.consumerView.userId);
                appUser.setNickName(consumerDto.consumerView.nickName);
                appUser.setGender(consumerDto.consumerView.gender);
                appUser.setAliPayUserId(consumerDto.consumerView.aliPayUserId);
                appUser.setAvatar(consumerDto.consumerView.avatar);
                appUser.setPhone(consumerDto.consumerView.phone);
                appUser.setLoginPhone(consumerDto.consumerView.loginPhone);
                appUser.setBirthday(consumerDto.consumerView.birthday);
                // hadLoginPhone becomes hadBindLoginPhone, which AccountFlow's completeLogin reads
                // to choose between the bind-phone route and finishing login.
                appUser.setHadBindLoginPhone(consumerDto.consumerView.hadLoginPhone);
                appUser.setRegistered(consumerDto.consumerView.isRegistered);
                appUser.setFirstLogin(consumerDto.consumerView.isFirstLogin);
            }
            // Only orderCode and orderId reach UserDAO; every other order field stays on this
            // bean.
            if (consumerDto.consumerOrderVO != null) {
                appUser.setOrderCode(consumerDto.consumerOrderVO.orderCode);
                appUser.setOrderId(consumerDto.consumerOrderVO.orderId);
            }
        }
        return appUser;
    }

    public static class ConsumerDtoBean {
        public ConsumerVOBean consumerView;
        public ConsumerOrderVOBean consumerOrderVO; // 订单信息

        /**
         * aliPayAccount, hadBindCard and bankCardNum are present here but are not copied by
         * transform.
         */
        public static class ConsumerVOBean {
            public String  token;
            public String  iid;
            public String  userId;// 用户ID
            public String  avatar;
            public String  nickName;
            public String  aliPayAccount;//支付宝账号
            public String  gender;
            public String  aliPayUserId;
            public String  phone;
            public String  loginPhone;
            public String  birthday;
            public boolean hadLoginPhone;
            public boolean isRegistered;
            public boolean isFirstLogin;
            public boolean hadBindCard;//是否已绑定银行卡
            public String  bankCardNum;
        }

        public static class ConsumerOrderVOBean {
            public int      bindBankResultCode; //绑定银行卡时后台接口返回的响应码
            public String   bindBankResultMsg;//绑定银行卡时后台接口返回的响应信息
            public boolean  isNewCar;
            public boolean  closed;//是否已经关闭，true：已关闭；false：未关闭
            public String   orderCode;
            public String   orderDetailUrl;//订单详情链接
            public int      flow;
            public int      orderId;
            public int      hasBuyerAuth;
            public String   paidAmount;
            public String   unpayAmount;//未缴金额
            public String   tip;//与此订单相关的功能引导语
            public String   limitDay;
            public String   title;
            public String   flowName;
            public String   pickupCarTitle;//提车通知
            public String   pickupCarTip;
            /**
             * Key/value pairs; UrlsBean and SortStatusListBean have the same shape but are
             * separate types.
             */
            public List<UrlsBean> urls;
            public String   taskId;
            public int      timeOutDay;
            public String   payerType; //付款人类型

            public List<SortStatusListBean> sortStatusList;
            public RepaymentInfoVOBean      repaymentInfoVO;
            public int                      statusCode;
            public boolean                  titleHighLight;
            public boolean                  tmallOrder;

            public static class UrlsBean {
                public String key;
                public String value;
            }

            public static class SortStatusListBean {
                public String key;
                public String value;
            }

            public static class RepaymentInfoVOBean {
                public String repaymentContent;//还款内容
                public String repaymentTip;//还款小贴士
                public String repaymentUrl;//可跳转的H5还款链接
                public String repaymentTitle;//还款标题
                public String detailUrl;//可跳转的原生应用还款主页
                public String plateNoDesc;//车牌摘要
            }

            public int mybankOrderFlag;
        }

    }
}
