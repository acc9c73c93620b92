/*
 * Joins the home service cards and the "mine" list into one list of MineVO rows. The constructor
 * also writes the car-owner mode into the app session store, so that side effect happens when the
 * object is built, not when transform runs.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.mine.data.vo.MineVO;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页卡片和我的列表组装数据
 */

public class CombineConsumerMineDTO implements Transformer<List<MineVO>> {

    private ConsumerServiceDTO mConsumerServiceDTO;
    private MineListDTO mMineListDTO;

    public CombineConsumerMineDTO(ConsumerServiceDTO consumerServiceDTO, MineListDTO mineList, CarOwnerPatternDTO carOwnerPatternDTO) {
        this.mConsumerServiceDTO = consumerServiceDTO;
        this.mMineListDTO = mineList;
        // A null pattern leaves any earlier value in the store in place. A non-null one overwrites
        // the "carOwnerPattern" key, even with the default 0.
        if (null != carOwnerPatternDTO) {
            AppSessionManager.getInstance().getAppStore().put("carOwnerPattern", carOwnerPatternDTO.carOwnerPattern);
        }
    }

    @Override
    public List<MineVO> transform() {
        // Service card rows always come before the mine-list rows. A null input just adds nothing,
        // so both null gives an empty list.
        List<MineVO> mineVOS = new ArrayList<>();
        if (null != mConsumerServiceDTO) {
            mineVOS.addAll(mConsumerServiceDTO.transform());
        }
        if (null != mMineListDTO) {
            mineVOS.addAll(mMineListDTO.transform());
        }
        return mineVOS;
    }
}
