/*
 * Expands a list of past car services into MineVO rows, using the same processResult layout as the
 * current service on the home card.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.jupiter.mine.data.vo.MineVO;

import java.util.ArrayList;
import java.util.List;

public class HistoryCarDTO {
    public List<ConsumerServiceDTO.CurrentCarServiceDTO> consumerServiceVOList;

    public List<MineVO> transform() {
        List<MineVO> list = new ArrayList<>();
        // A null list gives an empty result. Each service's rows are appended in list order.
        if (consumerServiceVOList != null) {
            for (ConsumerServiceDTO.CurrentCarServiceDTO consumerServiceVO : consumerServiceVOList) {
                List<MineVO> mineVOS = consumerServiceVO.transform();
                list.addAll(mineVOS);
            }
        }
        return list;
    }
}
