package com.lanvitor.hawkeye.constraint.handler;

import com.lanvitor.hawkeye.constraint.exception.ConstraintException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * 约束校验的核心接口
 */
public interface ConstraintValidator<A extends Annotation, T> {

    /**
     * 校验参数值
     *
     * @param value 参数值
     * @throws ConstraintException 出问题了
     */
    void validate(T value) throws ConstraintException;

    /**
     * 如果出现了初始化问题，配置不合法，就是说写得不对，请立即修改
     *
     * @param annotation Validator注解类型
     * @param boundType  泛型类型
     * @throws IllegalArgumentException 配置问题
     */
    void configure(A annotation, Type boundType) throws IllegalArgumentException;

}
