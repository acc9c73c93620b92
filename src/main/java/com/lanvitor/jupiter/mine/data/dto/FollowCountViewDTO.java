/*
 * Holds the mine tab's reply: counts, the followed-car strip, the latest appointment and the links
 * for insurance and loans. The nested MyFollowCarView and MyAppointmentView give the strip and the
 * appointment their own types, and FollowCar is also used by FollowCarDTO. Fields have getters
 * only; getStateDesc is the one piece of logic and maps a FollowCar status to its badge text.
 */
package com.lanvitor.jupiter.mine.data.dto;

import java.util.List;

/**
 * The mine tab's counts and entries from GET followCount.json: followed cars and shops, the
 * followed-car strip, the latest appointment, repayment and insurance.
 */
public class FollowCountViewDTO {
    /**
     * Both counts are strings, so they are shown as text and never parsed here.
     */
    private String contrastCarCount;
    private String followShopCount;
    private MyFollowCarView myFollowCarView;
    private MyAppointmentView myAppointmentView;
    private boolean existJxInsuranceCar;
    private String jxInsuranceCarUrl;
    private boolean emptyOfOrder;
    private String consumerLoanUrl;

    public String getContrastCarCount() {
        return contrastCarCount;
    }

    public String getFollowShopCount() {
        return followShopCount;
    }

    public MyFollowCarView getMyFollowCarView() {
        return myFollowCarView;
    }

    public MyAppointmentView getMyAppointmentView() {
        return myAppointmentView;
    }

    /**
     * The insurance flag comes with jxInsuranceCarUrl below; the getter uses the get prefix even
     * though the field is a boolean.
     */
    public boolean getExistJxInsuranceCar() {
        return existJxInsuranceCar;
    }

    public String getJxInsuranceCarUrl() {
        return jxInsuranceCarUrl;
    }

    public boolean isEmptyOfOrder() {
        return emptyOfOrder;
    }

    public String getConsumerLoanUrl() {
        return consumerLoanUrl;
    }

    /**
     * The badge text of a car's sale status: 6 sold, 13 ordered; other statuses have none.
     */
    public static String getStateDesc(String status) {
        // The literal is the receiver of equals, so a null status gives "" instead of throwing;
        // "13" gives the ordered text and "7" gives "".
        if ("6".equals(status)) {
            return "已售出";
        } else if ("13".equals(status)) {
            return "已订购";
        }
        return "";
    }

    public static class MyFollowCarView {
        /**
         * May be null when the reply has no strip; callers must check it before looping.
         */
        private List<FollowCar> carListViews;
        private String targetUrl;

        public List<FollowCar> getCarListViews() {
            return carListViews;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public static class FollowCar {
            /**
             * status is the string getStateDesc reads; priceStatus is a separate string and
             * nothing here uses it.
             */
            private String status;
            private String priceStatus;
            private int records;
            private String seriesImg;
            private String detailUrl;
            private String carId;
            private String shopCode;
            private boolean hasVideo;

            public String getStatus() {
                return status;
            }

            public String getPriceStatus() {
                return priceStatus;
            }

            public int getRecords() {
                return records;
            }

            public String getSeriesImg() {
                return seriesImg;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public String getCarId() {
                return carId;
            }

            public String getShopCode() {
                return shopCode;
            }

            /**
             * Named hasVideo instead of getHasVideo; callers use it as a boolean check.
             */
            public boolean hasVideo() {
                return hasVideo;
            }
        }
    }

    public static class MyAppointmentView {
        /**
         * A flag kept next to the two appointment objects; nothing in this class links it to which
         * of them is set.
         */
        private boolean shopLatestAppoint;
        private AppointmentShopDTO latestAppointmentShop;
        private AppointmentCarDTO latestAppointmentCar;

        public boolean isShopLatestAppoint() {
            return shopLatestAppoint;
        }

        public AppointmentShopDTO getLatestAppointmentShop() {
            return latestAppointmentShop;
        }

        public AppointmentCarDTO getLatestAppointmentCar() {
            return latestAppointmentCar;
        }
    }
}
