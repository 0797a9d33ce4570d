/*
 * Abstract base for relation values, where each subclass reports which kind of relation it is as
 * an int through getRelationType.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 角色关系类
 * 
 * 从目标看，可分为从属和交叉，即对一个目标对象来说，除了“属于”不能存在其他关系，而且与之对象为从属的其他对象间也不能存在交叉
 * 从作用上看，可分为：从属，等同，逻辑（排斥，非，交叉，并），引用
 * 第一类分类用于控制关系的唯一性和层级性
 * 第二类分类用于控制关系的作用，比如逻辑作用就是指在进行关系解算时可以按逻辑进行解算
 * 
 *
 */
public abstract class RelationValue extends BasePOJO{

	public abstract int getRelationType();
}
