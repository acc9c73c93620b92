package com.lanvitor.jupiter.image;

import com.lanvitor.videoplayer.view.VideoActionCallback;

/**
 * 留资和咨询
 */
public interface ConsultBarActions extends VideoActionCallback {
}
