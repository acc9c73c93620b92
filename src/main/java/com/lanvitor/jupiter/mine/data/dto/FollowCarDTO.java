/*
 * Wraps just the car list and uses FollowCountViewDTO's FollowCar as its element type, so both
 * replies share one car class.
 */
package com.lanvitor.jupiter.mine.data.dto;

import java.util.List;

/**
 * The followed cars of GET getFollowCarList.json.
 */
public class FollowCarDTO {
    public List<FollowCountViewDTO.MyFollowCarView.FollowCar> carListViews;
}
