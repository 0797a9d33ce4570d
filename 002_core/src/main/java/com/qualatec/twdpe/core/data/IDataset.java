/*
 * Row list with setters for a total count and serialization options, plus the path and id that
 * locate its serialized pages; DatasetList implements it.
 */
package com.qualatec.twdpe.core.data;

import java.io.Serializable;
import java.util.List;

/**
 * 数据集, 分批序列化时各页存放在 serializablePath/serializableId 下
 */
public interface IDataset extends List<Object>, Serializable {

    public void setCount(int count);

    public void setSerializable(boolean serializable);

    public void setBatchSerializable(boolean batchSerializable);

    public void setBatchPageCount(int batchPageCount);

    public void setBatchPageSize(int batchPageSize);

    public String getSerializablePath();

    public String getSerializableId();
}
