/*
 * Response wrapper for SysMsgService.typeList; list is an array, not a List.
 */
package com.lanvitor.sysmsglib.entity;

/**
 * The message types of a group.
 */
public class TypeWrapperEntity {
    public TypeEntity[] list;
}
