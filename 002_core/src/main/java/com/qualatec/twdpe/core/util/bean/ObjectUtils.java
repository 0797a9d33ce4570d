/*
 * Creates and fills nested bean properties from dotted paths and from maps, reading and writing
 * through commons-beanutils and building new values from declared fields. setObjectProperty walks
 * a path such as a.b[2].c one segment at a time, creating objects or list elements on the way;
 * instantiationObjectProperty feeds it the parent paths of a map's keys. mapToBasePOJO copies a
 * map with upper-case keys into a BasePOJO, recursing into nested maps and lists of maps.
 */
package com.qualatec.twdpe.core.util.bean;

import com.qualatec.twdpe.core.data.BasePOJO;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectUtils {

	private static final Logger logger = LoggerFactory.getLogger(ObjectUtils.class);
	
	/**
     * 设置对象属性
     * @param object Object
     * @param objectPath String
     */
    public static void setObjectProperty(Object object, String objectPath) {
        // The first segment ends at the first dot; a bracketed number in it, as in items[2], picks
        // a list element, otherwise index stays 0.
        boolean hasSubPath = false;
        int index = 0;
        String propertyName = null;
        if (objectPath.indexOf(".") > 0) {
            propertyName = objectPath.substring(0, objectPath.indexOf("."));
            hasSubPath = true;
        } else if (objectPath.length() > 0) {
            propertyName = objectPath;
        }
        if (propertyName.indexOf("[") != -1 && propertyName.indexOf("]") != -1) {
            String indexStr = propertyName.substring(propertyName.indexOf("[") + 1, propertyName.indexOf("]"));
            index = Integer.parseInt(indexStr);
            propertyName = propertyName.substring(0, propertyName.indexOf("["));
        }
        try {
            Object propertyObject = PropertyUtils.getProperty(object, propertyName);
            // A non-empty list always gets one new element of element 0's class, then more until
            // the index exists: size 1 with index 2 grows to 2, then 3, and the walk continues in
            // element 2. An empty list is left alone and the rest of the path is dropped.
            if (propertyObject != null && propertyObject instanceof List) {
                List list = (List) propertyObject;
                if (list.size() > 0) {
                    Object subObj = list.get(0);
                    Object newObj = subObj.getClass().newInstance();
                    list.add(newObj);
                    while (list.size() <= index) {
                        list.add(subObj.getClass().newInstance());
                    }
                    if (hasSubPath) {
                        setObjectProperty(list.get(index), objectPath.substring(objectPath.indexOf(".") + 1));
                    }
                }
            } else {
                // Any other property, null or not, is replaced by a fresh value built from its
                // declared field, and the walk continues inside it when it is not null.
                Object value = getObjectInstanceByPropertyName(object, propertyName);
                BeanUtils.setProperty(object, propertyName, value);

                if (hasSubPath && value != null) {
                    setObjectProperty(value, objectPath.substring(objectPath.indexOf(".") + 1));
                }
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }
    
	/**
	 * Each dotted key contributes the part before its last dot, e.g. order.customer.id and
	 * order.customer.name both give order.customer, which the map keeps once and which is then
	 * created once; map values are not used.
	 */
	public static void instantiationObjectProperty(Object object, Map map) throws Exception {
		Map filtMap = null;
		if (map != null && map.size() > 0) {
			filtMap = new HashMap();
			Object[] keyArray = map.keySet().toArray();
			for (Object o : keyArray) {
				String key = o.toString();
				if (key.indexOf(".") != -1) {
					String propertyName = key.substring(0, key.lastIndexOf("."));
					filtMap.put(propertyName, propertyName);
				}
			}

		}

		if (filtMap != null) {
			Object[] keyArray = filtMap.keySet().toArray();
			for (Object o : keyArray) {
				String key = o.toString();
				setObjectProperty(object, key);

			}
		}
	}

	/**
	 * Builds a new value for the field of target's own class (not inherited) whose name matches
	 * ignoring case. A List or ArrayList of T gives a new ArrayList holding one new T when T is
	 * outside java.lang, otherwise an empty list; a plain class outside java.lang gives a new
	 * instance. Primitives, interfaces, java.lang types, failed instantiation and no match give
	 * null.
	 */
	public static Object getObjectInstanceByPropertyName(Object target, String propertyName) {
		Field[] fields = target.getClass().getDeclaredFields();
		for(Field field:fields ){
			if (field.getName().toUpperCase().equals(propertyName.toUpperCase())) {
				String genericType = field.getGenericType().toString();
				if (genericType.indexOf("java.util.ArrayList") != -1 || genericType.indexOf("java.util.List") != -1) {
					List list = new ArrayList();
					if (genericType.indexOf("<") != -1 && genericType.indexOf(">") != -1) {
						String subClassName = genericType.substring(genericType.indexOf("<") + 1, genericType.indexOf(">"));
						Object obj = null;
						try {
							if (subClassName.startsWith("java.lang") == false) {
								obj = Class.forName(subClassName).newInstance();
								list.add(obj);
							}

						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					return list;
				} else if (genericType.indexOf("class ") != -1) {
					String className = genericType.substring("class ".length());
					Object obj = null;
					try {
						if (className.startsWith("java.lang") == false) {
							obj = Class.forName(className).newInstance();
							return obj;
						}
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
	
    /**
     * 根据className创建对应的BasePOJO对象
     * @param className 类名称
     * @return 创建的对象，失败时为 null
     */
    public static BasePOJO getObjctByClassName(String className){
    	// Load and instantiation errors are logged and give null; a class that is not a BasePOJO
    	// throws ClassCastException from the cast, which is not caught.
    	BasePOJO pojo = null;
    	try {
			Class<?> clazz = Class.forName(className);
			pojo = (BasePOJO)clazz.newInstance();
		} catch (ClassNotFoundException e) {
		    logger.error(e.getMessage(), e);
		} catch (InstantiationException e) {
		    logger.error(e.getMessage(), e);
		} catch (IllegalAccessException e) {
		    logger.error(e.getMessage(), e);
		}
    	return pojo;
    } 
    
    /**
     * Looks up each bean property of basePOJO under its upper-case name in hashMap. A property
     * that is currently null first gets a fresh value: a nested HashMap is copied into it
     * recursively, and a List becomes new objects of the class of the fresh list's first element,
     * one per HashMap entry, skipping other entries.
     */
    public static void mapToBasePOJO(HashMap hashMap, BasePOJO basePOJO){
    	if (hashMap != null && basePOJO != null) {
			PropertyDescriptor[] properties = null;
			try {
				properties = Introspector
						.getBeanInfo(basePOJO.getClass())
						.getPropertyDescriptors();
			} catch (IntrospectionException e1) {
				e1.printStackTrace();
			}
			if (properties != null) {
				for (PropertyDescriptor descriptor : properties) {
					String fieldName = descriptor.getName();
					
					if (hashMap.get(fieldName.toUpperCase()) != null) {
						Object value = hashMap.get(fieldName.toUpperCase());
						try {
							
							Object propertyObject = PropertyUtils
									.getProperty(basePOJO, fieldName);
							if (propertyObject == null) {
								propertyObject = ObjectUtils
										.getObjectInstanceByPropertyName(
												basePOJO, fieldName);
								if (value instanceof HashMap) {
									ObjectUtils.mapToBasePOJO(
											(HashMap) value,
											(BasePOJO) propertyObject);
									value = propertyObject;
								}else if (value instanceof List && propertyObject instanceof List && !((List) propertyObject).isEmpty()) {
									 List valueList = (List) value;//对象类型list
									 List<BasePOJO> propertyObjectList = (List<BasePOJO>) propertyObject;
									 List<BasePOJO> pojoList = new ArrayList<BasePOJO>();
									 for (Object oo : valueList) {
										 if(oo instanceof HashMap){
										   BasePOJO p = (BasePOJO) propertyObjectList.get(0).getClass().newInstance();//初始化实例化同类型对象
										   ObjectUtils.mapToBasePOJO((HashMap)oo, p);
										   pojoList.add(p);
										 }
									}
									value = pojoList;
								}else {
								BeanUtils.setProperty(basePOJO, fieldName,
										propertyObject);
								}
							}
						} catch( IllegalAccessException | InvocationTargetException | NoSuchMethodException | 
								InstantiationException e){
							// 忽略：继续使用原始值设置属性
						}
						
						
						// Runs for every matched property; if the conversion above threw, value is
						// still the raw map entry.
						try {
							BeanUtils.setProperty(basePOJO, fieldName, value);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}
    }
    
   

	

	
}
