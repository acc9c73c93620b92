/*
 * Converts a user-info response into the session's UserDAO. The nested beans mirror the response
 * JSON. transform reads only consumerDto, and from it only the consumerView and consumerOrderVO
 * parts, copying a subset of their fields into one UserDAO. That UserDAO is returned whether or
 * not anything was copied.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import java.util.List;

/**
 * @ClassName 用户信息DTO
 */

public final class UserInfoDTO implements Transformer<UserDAO> {


    /**
     * Gates the whole conversion: when false, transform returns a UserDAO with no fields set.
     */
    public boolean isBindPhone;

    public ConsumerDtoBean consumerDto;

    /**
     * When isBindPhone is true, consumerDto is read directly, so the response must carry it. Each
     * of its two parts is checked separately, so a response with a view but no order still fills
     * the profile fields and leaves the order fields unset.
     */
    @Override
    public UserDAO transform() {
        UserDAO userDAO = new UserDAO();
        if (isBindPhone) {
            if (null != consumerDto.consumerView) {
                userDAO.setToken(consumerDto.consumerView.token);
                userDAO.setIid(consumerDto.consumerView.iid);
                userDAO.setUserId(consumerDto.consumerView.userId);
                userDAO.setNickName(consumerDto.consumerView.nickName);
                userDAO.setGender(consumerDto.consumerView.gender);
                userDAO.setAliPayUserId(consumerDto.consumerView.aliPayUserId);
                userDAO.setAvatar(consumerDto.consumerView.avatar);
                userDAO.setPhone(consumerDto.consumerView.phone);
                userDAO.setLoginPhone(consumerDto.consumerView.loginPhone);
                userDAO.setBirthday(consumerDto.consumerView.birthday);
                // hadLoginPhone is stored under the DAO's hadBindLoginPhone name; isRegistered,
                // hadBindCard and bankCardNum are among the fields not copied.
                userDAO.setHadBindLoginPhone(consumerDto.consumerView.hadLoginPhone);
            }
            if (null != consumerDto.consumerOrderVO) {
                // Only orderCode and orderId reach the DAO; the rest of the order bean, including
                // its nested repayment and list beans, stays out of the conversion.
                userDAO.setOrderCode(consumerDto.consumerOrderVO.orderCode);
                userDAO.setOrderId(consumerDto.consumerOrderVO.orderId);
            }
        }
        return userDAO;
    }

    public static class ConsumerDtoBean {

        public ConsumerVOBean consumerView;
        public ConsumerOrderVOBean consumerOrderVO;

        /**
         * Account and identity fields of the consumer as sent in the response.
         */
        public static class ConsumerVOBean {

            public boolean isRegistered;
            public String token;
            public String iid;
            public String userId;
            public String nickName;
            public String gender;
            public String aliPayUserId;
            public String avatar;
            public String phone;
            public String loginPhone;
            public String birthday;
            public String aliPayAccount;
            public boolean hadLoginPhone;
            public boolean hadBindCard;
            public String bankCardNum;
        }

        public static class ConsumerOrderVOBean {


            public String pickupCarTip;
            public int bindBankResultCode;// 绑定银行卡弹框状态码
            public String bindBankResultMsg;// 银行卡描述

            public RepaymentInfoVOBean repaymentInfoVO;

            public int timeOutDay;

            public int hasBuyerAuth;

            /**
             * 是否为新车
             */
            public boolean isNewCar;
            public int orderId;
            public String orderCode;
            public String title;
            public String tip;
            public boolean titleHighLight;
            public int statusCode;
            public int flow;
            public boolean closed;
            public boolean tmallOrder;
            public String flowName;
            public String pickupCarTitle;
            public String paidAmount;
            public String orderDetailUrl;
            public String limitDay;
            public String payerType;
            public String unpayAmount;
            public int mybankOrderFlag;

            public String taskId;

            /**
             * sortStatusList and urls are lists of key/value pairs from the response.
             */
            public List<SortStatusListBean> sortStatusList;

            public List<UrlsBean> urls;

            public static class RepaymentInfoVOBean {

                public String repaymentContent;

                public String repaymentTitle;

                public String repaymentUrl;

                public String repaymentTip;

                public String plateNoDesc;
                public String detailUrl;

            }

            public static class SortStatusListBean {
                public String key;
                public String value;
            }

            public static class UrlsBean {
                public String key;
                public String value;
            }
        }
    }
}
