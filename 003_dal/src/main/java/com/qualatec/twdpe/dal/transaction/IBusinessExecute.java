package com.qualatec.twdpe.dal.transaction;

import java.lang.reflect.Method;

/**
 * ClassName: IBusinessExecute.java    <br>
 * Description:  执行接口
 */
public interface IBusinessExecute
{
    /**
     * execute: 执行方法，需要事务支持.
     * @param classobj
     * @param method
     * @param methodParaValue
     * @return
     */
    public  Object   execute(Object classobj,final Method method, final Object[] methodParaValue);
    
    /**
     *     execute: 执行方法，事务是否需要由needtransaction控制.
     * @param classobj
     * @param method
     * @param methodParaValue
     * @param needtransaction
     * @return
     */
    public  Object   execute(Object classobj,final Method method, final Object[] methodParaValue, boolean needtransaction);
}
