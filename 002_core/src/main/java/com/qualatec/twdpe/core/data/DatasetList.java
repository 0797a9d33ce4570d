/*
 * List of rows with an extra total count and serialization settings; the count is stored apart
 * from size() and is not changed by adding or removing rows.
 */
package com.qualatec.twdpe.core.data;

import java.util.ArrayList;
import java.util.UUID;

public class DatasetList extends ArrayList<Object> implements IDataset {

    private static final long serialVersionUID = 1L;

    private int count;

    private boolean serializable;

    private boolean batchSerializable;

    /**
     * batchPageCount and batchPageSize are only stored; nothing here checks them.
     */
    private int batchPageCount;

    private int batchPageSize;

    /**
     * Defaults to the JVM temp directory and has no setter.
     */
    private String serializablePath = System.getProperty("java.io.tmpdir");

    /**
     * A random UUID made per instance, giving each list its own name under the path.
     */
    private String serializableId = UUID.randomUUID().toString();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSerializable() {
        return serializable;
    }

    public void setSerializable(boolean serializable) {
        this.serializable = serializable;
    }

    public boolean isBatchSerializable() {
        return batchSerializable;
    }

    public void setBatchSerializable(boolean batchSerializable) {
        this.batchSerializable = batchSerializable;
    }

    public int getBatchPageCount() {
        return batchPageCount;
    }

    public void setBatchPageCount(int batchPageCount) {
        this.batchPageCount = batchPageCount;
    }

    public int getBatchPageSize() {
        return batchPageSize;
    }

    public void setBatchPageSize(int batchPageSize) {
        this.batchPageSize = batchPageSize;
    }

    public String getSerializablePath() {
        return serializablePath;
    }

    public String getSerializableId() {
        return serializableId;
    }
}
