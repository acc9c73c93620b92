/*
 * Converts a list of CarVO records into IMCarVO items, one per input in the same order, copying
 * display fields and deriving the price text, the registration year, the car source type and two
 * open-web-view links. Cars take one of two paths: carType 1 picks the help-sell shop details and
 * the windmill detail page. The two shared SimpleDateFormat instances parse and reformat the
 * first-licence date.
 */
package com.lanvitor.jupiter.mall.util;

import android.text.TextUtils;

import com.lanvitor.jupiter.mall.config.UrlConfig;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.data.vo.IMCarVO;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarListConverter {

    public static final String YEAR_DATE_PATTERN = "yyyy年";
    public static final String MONTH_DATE_PATTERN = "yyyy年MM月";


    private static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat(YEAR_DATE_PATTERN);
    private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat(MONTH_DATE_PATTERN);

    /**
     * datas must not be null; an empty list yields an empty list. The jpt link wraps the record's
     * own detailUrl, while the mcy link is built from the UrlConfig templates with carId and
     * shopCode.
     */
    public static List<IMCarVO> convertList(List<CarVO> datas) {
        List<IMCarVO> imCarVOList = new ArrayList<>();
        for (CarVO carVO : datas) {
            IMCarVO imCarVO = new IMCarVO();
            imCarVO.cityName = carVO.cityName;
            imCarVO.firstLicensePlateDateStr = formatRegisterDate(carVO.firstLicensePlateDateStr);
            imCarVO.mileageStr = carVO.mileageStr;
            imCarVO.seriesName = carVO.seriesName;
            imCarVO.modelName = carVO.simpleModelName;
            imCarVO.seriesImg = carVO.seriesImg;
            imCarVO.priceStr = formatPrice(carVO);
            imCarVO.hasVideo = carVO.showVideo;
            imCarVO.carId = carVO.carId;
            imCarVO.shopCode = carVO.shopCode;
            imCarVO.status = carVO.status;
            // carType 1 marks an FC car, which gets the help-sell shop name and phone and the
            // windmill page. Any other value gives JX, with an empty shop name and phone.
            boolean fc = carVO.carType == 1;
            imCarVO.carSourceType = fc ? "FC" : "JX";
            imCarVO.shopName = fc ? carVO.helpSellShopName : "";
            imCarVO.contactTel = fc ? carVO.helpSellShopPhone : "";

            if (carVO.hasLeaseReorder) {
                imCarVO.showPayment = true;
            }

            // If encoding fails, for example when detailUrl is null, the exception is only logged
            // and protocol stays unset, while the rest of the item is still added.
            try {
                imCarVO.protocol = "jpt://open/webv?url=" + URLEncoder.encode(carVO.detailUrl, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = String.format(fc ? UrlConfig.CAR_DETAIL_WINDMILL_URL : UrlConfig.CAR_DETAIL_URL, carVO.carId, carVO.shopCode);
            // The one-argument encode uses the platform default charset.
            imCarVO.mcyProtocol = "mcy://open/webv?url=" + URLEncoder.encode(url);
            imCarVOList.add(imCarVO);
        }
        return imCarVOList;
    }

    /**
     * Keeps only the year: "2019年05月" parses and comes back as "2019年". Null, or text that does
     * not start with the yyyy年MM月 pattern, gives "-".
     */
    private static String formatRegisterDate(String firstLicensePlateDateStr) {
        String firstLicensePlateDate;
        try {
            Date registerDate = new Date(MONTH_FORMAT.parse(firstLicensePlateDateStr).getTime());

            firstLicensePlateDate = YEAR_FORMAT.format(registerDate);
        } catch (Exception e) {
            e.printStackTrace();
            firstLicensePlateDate = "-";
        }
        return firstLicensePlateDate;
    }

    /**
     * Lease-reorder cars show the default payment instead of the sale price. For example, a sale
     * price of 12.58 gives "12.58万".
     */
    private static String formatPrice(CarVO carVO) {
        return String.format("%s万", carVO.hasLeaseReorder ? carVO.defeaultPaymentStr : carVO.getSalePrice());
    }

    private static String formatWanPrice(String price) {
        if (TextUtils.isEmpty(price) || TextUtils.equals(price, "-1")) {
            return "0.00";
        } else {
            return new BigDecimal(price).divide(new BigDecimal(10000)).setScale(2).toString();
        }
    }

}
