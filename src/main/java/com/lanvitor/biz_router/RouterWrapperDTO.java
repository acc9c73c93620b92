/*
 * Holds a single field so the wrapped JSON reads in one step.
 */
package com.lanvitor.biz_router;

/**
 * The protocol map as the bundle asset and the patch server give it: {"data": {...routes...}}.
 */
public class RouterWrapperDTO {
    public RouterDTO data;
}
