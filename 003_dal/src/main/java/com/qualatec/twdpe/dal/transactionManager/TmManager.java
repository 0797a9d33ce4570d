/*
 * Holds one IMultiDataSoureTransactionManager per thread: save stores it, getTransactionManager
 * reads it back, remove clears it.
 */
package com.qualatec.twdpe.dal.transactionManager;

public class TmManager {
    private final static ThreadLocal<IMultiDataSoureTransactionManager> multiManager = new ThreadLocal<IMultiDataSoureTransactionManager>();

    public static IMultiDataSoureTransactionManager getTransactionManager() {
        // Returns null on a thread where save was never called, or where remove has run since.
        return multiManager.get();
    }

    public static void save(IMultiDataSoureTransactionManager manager) {
        multiManager.set(manager);
    }

    public static void remove() {
        multiManager.remove();
    }
}
