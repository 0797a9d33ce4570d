package com.qualatec.twdpe.base.common;

/**
 * 服务实现的基类
 */
public abstract class BaseImplSupport
{
}
