/*
 * Copies a member response into a MemberVO for the view layer.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.jupiter.mine.data.vo.MemberVO;

/**
 * @ClassName 会员信息DTO
 */
public class MemberDTO implements Transformer<MemberVO> {

    public int integration;
    public String levelName;
    public String picUrl;
    public String redirectUrl;

    /**
     * picUrl becomes levelIcon and redirectUrl becomes targetUrl; values are copied as they are,
     * nulls included.
     */
    @Override
    public MemberVO transform() {
        MemberVO vo = new MemberVO();
        vo.integration = integration;
        vo.levelName = levelName;
        vo.levelIcon = picUrl;
        vo.targetUrl = redirectUrl;
        return vo;
    }

}
