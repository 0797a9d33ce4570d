/*
 * A base XWork action that builds the single `data` object a page receives, either as widget-ready
 * row maps or as a status/message map. The select, navigation and tree builders each turn a widget
 * rule into a map from source property names to widget keys, and `setAttributeValue` applies that
 * map to every row. The message setters look up text by `module_operate_result` through
 * `getOperatMessage`, falling back to fixed success or failure text, then write `status` and `msg`
 * into `data`. Call order on `data` matters: `formatDatagirdData` replaces it wholesale, so a
 * message set earlier is lost, while message setters only add to a Map.
 */
package com.qualatec.twdpe.web.action;

import com.opensymphony.xwork2.ActionSupport;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.bean.BeanUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;
import com.qualatec.twdpe.web.jcontrols.RuleNavigation;
import com.qualatec.twdpe.web.jcontrols.RuleSelect;
import com.qualatec.twdpe.web.jcontrols.RuleTree;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import ognl.Ognl;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ComponentAction extends ActionSupport {

  private static final long serialVersionUID = 9209871980540841652L;

  // `getType` gives the name with its first letter lowercased, e.g. Ok becomes "ok" and Timeout
  // becomes "timeout"; Warn overrides this to "warning". The result is what `setMessage` stores
  // under "status".
  public enum MessageType {
    Ok, Warn {
      @Override
      public String getType() {
        return "warning";
      }
    },
    Info, Error, System, Timeout;

    public String getType() {
      return new StringBuilder().append(name().substring(0, 1).toLowerCase())
          .append(name().substring(1)).toString();
    }
  }

  private static final Logger logger = LoggerFactory.getLogger(ComponentAction.class);

  // Response payload that may hold any object, but the message setters only write into it when it
  // is a Map.
  private Object data;

  protected Pagination pagination = null;

  public Pagination getPagination() {
    return pagination;
  }

  public void setPagination(Pagination pagination) {
    this.pagination = pagination;
  }

  public ComponentAction() {

  }

  // A null argument becomes an empty HashMap so that later message setters have a map to fill.
  public void formatData(Object data) {
    if (data == null) {
      this.data = new HashMap();
    } else {
      this.data = data;
    }
  }

  // Maps the property named by `getText()` to "text" and the one named by `getValue()` to "value";
  // returns null when `select` is null. If both name the same property, the second put wins and
  // only "value" is produced.
  public List<Map> initSelectData(List datas, RuleSelect select) throws Exception {
    if (select != null) {
      Map<Object, Object> exchangeRule = new HashMap<Object, Object>();
      if (select.getText() != null) {
        exchangeRule.put(select.getText(), "text");
      }
      if (select.getValue() != null) {
        exchangeRule.put(select.getValue(), "value");
      }
      return setAttributeValue(datas, exchangeRule);
    }
    return null;
  }

  // Copies every introspected property into a new map under `prefix + name`, e.g. prefix "user."
  // and property "name" give key "user.name". Introspection of a bean also reports the "class"
  // property, so it is copied too.
  public Map addPrefix(Object bean, String prefix) throws Exception {
    Map<String, Object> map = new HashMap<String, Object>();
    PropertyDescriptor[] fields =
        Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
    for (PropertyDescriptor pd : fields) {
      String fieldName = pd.getName();
      Object val = BeanUtil.getFieldValueByName(bean, fieldName);
      map.put(prefix + fieldName, val);
    }
    return map;
  }

  // Same pattern as the select builder; note that the navigation group property is published under
  // the key "pid".
  public List<Map> initNavigationData(List datas, RuleNavigation navigation) throws Exception {
    if (navigation != null) {
      Map<Object, Object> exchangeRule = new HashMap<Object, Object>();
      if (navigation.getText() != null) {
        exchangeRule.put(navigation.getText(), "text");
      }
      if (navigation.getGroup() != null) {
        exchangeRule.put(navigation.getGroup(), "pid");
      }
      if (navigation.getId() != null) {
        exchangeRule.put(navigation.getId(), "id");
      }
      if (navigation.getUrl() != null) {
        exchangeRule.put(navigation.getUrl(), "url");
      }
      if (navigation.getTarget() != null) {
        exchangeRule.put(navigation.getTarget(), "target");
      }
      if (navigation.getIco() != null) {
        exchangeRule.put(navigation.getIco(), "ico");
      }
      return setAttributeValue(datas, exchangeRule);
    }
    return null;
  }

  // Replaces `data` entirely with {data: rows, info: {...}}; "total" is the page count from
  // `getAllPage`, while "records" is the row count. Set any message after this call, not before.
  public void formatDatagirdData(List rows, Pagination pagination) {
    Map map = new HashMap();
    map.put("data", rows);
    Map pmap = new HashMap();
    pmap.put("total", pagination.getAllPage());
    pmap.put("page", pagination.getCurrPage());
    pmap.put("records", pagination.getCount());
    pmap.put("pageSize", pagination.getSize());
    map.put("info", pmap);
    this.data = map;
  }

  // Positional rule: index 0 maps to "id", 1 to "val" and 2 to "pid"; extra elements are ignored,
  // and a shorter array maps fewer keys.
  public List<Map> initTreeData(List datas, String[] treeIndex) throws Exception {
    if (treeIndex != null) {
      Map<Object, Object> exchangeRule = new HashMap<Object, Object>();
      if (treeIndex.length > 0 && treeIndex[0] != null) {
        exchangeRule.put(treeIndex[0], "id");
      }
      if (treeIndex.length > 1 && treeIndex[1] != null) {
        exchangeRule.put(treeIndex[1], "val");
      }
      if (treeIndex.length > 2 && treeIndex[2] != null) {
        exchangeRule.put(treeIndex[2], "pid");
      }
      return setAttributeValue(datas, exchangeRule);
    }
    return null;
  }

  public List<Map> initTreeData(List datas, RuleTree wtree) throws Exception {
    if (wtree != null) {
      Map<Object, Object> exchangeRule = new HashMap<Object, Object>();
      if (wtree.getId() != null) {
        exchangeRule.put(wtree.getId(), "id");
      }
      if (wtree.getVal() != null) {
        exchangeRule.put(wtree.getVal(), "val");
      }
      if (wtree.getPid() != null) {
        exchangeRule.put(wtree.getPid(), "pid");
      }
      if (wtree.getChk() != null) {
        exchangeRule.put(wtree.getChk(), "chk");
      }
      if (wtree.getAsyn() != null) {
        exchangeRule.put(wtree.getAsyn(), "asyn");
      }
      // Custom entries go in last, so one naming the same source property as id/val/pid/chk/asyn
      // replaces that earlier target key.
      if (wtree.getMap() != null && wtree.getMap().size() > 0) {
        for (Object key : wtree.getMap().keySet()) {
          exchangeRule.put(key, wtree.getMap().get(key));
        }
      }
      return setAttributeValue(datas, exchangeRule);
    }
    return null;
  }

  /**
   * Maps each source row (a Map or a bean) to a new Map whose keys are the
   * target names from exchangeRule; map keys are matched case-insensitively.
   */
  public List<Map> setAttributeValue(List sourceData, Map exchangeRule) throws Exception {
    // A null source list yields null rather than an empty list.
    List<Map> mappingData = null;
    if (sourceData != null) {
      mappingData = new ArrayList<Map>();
      for (Object bean : sourceData.toArray()) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        if (bean instanceof Map) {
          Map beanMap = (Map) bean;
          // Map rows are matched case-insensitively: rule key "userName" matches row key
          // "USERNAME". Row keys must be non-null, since `toString` is called on each.
          Object exitKey = null;
          Object key;
          Object val;
          boolean exit = false;
          Iterator keyIterator = beanMap.keySet().iterator();
          while (keyIterator.hasNext()) {
            exit = false;
            key = keyIterator.next();
            Iterator exchangeKeyIterator = exchangeRule.keySet().iterator();
            // On the first rule key that matches ignoring case, the search stops, so when several
            // rule keys differ only by case, which one is used depends on HashMap iteration order.
            while (exchangeKeyIterator.hasNext()) {
              exitKey = exchangeKeyIterator.next();
              if (exitKey.toString().toLowerCase().equals(key.toString().toLowerCase())) {
                exit = true;
                break;
              }
            }
            if (exit) {
              val = exchangeRule.get(exitKey);
              map.put(val, beanMap.get(key));
            }
          }

        } else {
          // Bean rows are matched by exact, case-sensitive property name, unlike map rows. A null
          // element in the list fails here on `getClass`.
          PropertyDescriptor[] fields =
              Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
          for (PropertyDescriptor pd : fields) {
            String fieldName = pd.getName();
            if (exchangeRule.containsKey(fieldName)) {
              Object val = BeanUtil.getFieldValueByName(bean, fieldName);
              Object key = exchangeRule.get(fieldName);
              map.put(key, val);
            }
          }

        }
        // Rows matching no rule are dropped, so the output can be shorter than the input and
        // indexes need not line up.
        if (map.size() > 0) {
          mappingData.add(map);
        }
      }
      return mappingData;
    } else {
      return mappingData;
    }

  }

  public void setErrorMessage(String msg) {
    setMessage(MessageType.Error, msg);
  }

  // Stores `t.getMessage()`, which may be null, as the message text.
  public void setErrorMessage(Throwable t) {
    setErrorMessage(t.getMessage());
  }

  public void setErrorMessage(String msg, Throwable t) {
    setErrorMessage(msg);
  }

  public Map initformAttribute(String id, Object data) {
    Map map = new HashMap();
    map.put("id", id);
    map.put("data", data);
    return map;
  }

  // Nests {data} under `attribute[id]`, replacing any earlier entry for that id.
  public void initformAttribute(Map attribute, String id, Object data) {
    Map map = new HashMap();
    map.put("data", data);
    attribute.put(id, map);
  }

  /**
   * Collects messages whose key starts with "module_operate" from the configured
   * message class, the twdpeActionMessage bundle and the files under /config/message.
   */
  private Map getOperatMessage(String module, String operate) {
    Map messageMap = new HashMap();
    try {
      // When config.properties exists, only the reflection branch runs and it returns at once, so
      // neither the twdpeActionMessage bundle nor the /config/message files are read.
      if (this.getClass().getResource("/config.properties") != null) {
        ResourceBundle bundleConfig = ResourceBundle.getBundle("config");
        String classPath = bundleConfig.getString("messageclass");
        // The configured class needs a public no-arg constructor; fields are read from that
        // instance, so both static and instance fields work.
        Class claz = Class.forName(classPath);
        Object o = claz.newInstance();
        Field[] fields = claz.getDeclaredFields();
        for (Field fs : fields) {
          // A prefix match, so "order_save" also picks up fields such as "order_saveAll_1";
          // callers then pick the exact key.
          if (fs.getName().startsWith(new StringBuilder().append(module).append("_")
              .append(operate).toString())) {
            boolean acc = fs.isAccessible();
            fs.setAccessible(true);
            messageMap.put(fs.getName(), fs.get(o));
            fs.setAccessible(acc);
          }

        }
        return messageMap;
      } else if (this.getClass().getResource("/twdpeActionMessage.properties") != null) {
        ResourceBundle bundle = ResourceBundle.getBundle("twdpeActionMessage");
        Enumeration<String> e = bundle.getKeys();
        while (e.hasMoreElements()) {
          String k = e.nextElement();
          if (k.startsWith(new StringBuilder().append(module).append("_").append(operate).toString())) {
            messageMap.put(k, bundle.getObject(k));
          }
        }
      }
      if (this.getClass().getResource("/config/message") != null) {
        // `getPath` returns a URL-encoded path (spaces as %20), so it is decoded before building a
        // File; inside a jar this is not a directory and the scan is skipped.
        File file =
            new File(URLDecoder.decode(this.getClass().getResource("/config/message").getPath(),
                "UTF-8"));
        if (file.isDirectory()) {
          FileInputStream in = null;
          // Files are read in `listFiles` order; a key found in a later file overwrites earlier
          // files and the bundle entry with the same name.
          for (File f : file.listFiles()) {
            if (f.getName().endsWith(".properties")) {
              in = new FileInputStream(f);
              Properties p = new Properties();
              p.load(in);
              for (Object oo : p.keySet()) {
                String k = String.valueOf(oo);
                if (k.startsWith(new StringBuilder().append(module).append("_").append(operate).toString())) {
                  messageMap.put(k, p.getProperty(k));
                }
              }
              in.close();
            }
          }
        }
      }
    } catch (Exception e) {
      // Any failure is logged and the entries gathered so far are returned, so callers fall back
      // to the default text.
      logger.error(e.getMessage(), e);
    }

    return messageMap;
  }

  // For module "user", operate "save" and result 1 the lookup key is "user_save_1". With no text
  // found, result 1 gives the default success text and any other result the failure text, whatever
  // `messageType` says.
  public void setMessage(int operateResult, String module, String operate,
      MessageType messageType, String[] key, Object[] value) {
    Map message = getOperatMessage(module, operate);
    Object text = message == null ? null : message.get(
        new StringBuilder().append(module).append("_").append(operate).append("_")
            .append(operateResult)
            .toString());
    if (text != null) {
      setMessage(messageType, text.toString());
    } else {
      setMessage(messageType, operateResult == 1 ? "操作成功" : "操作失败");
    }
    // Extra entries are added only when both arrays are non-null, non-empty and of equal length;
    // `data` must be a Map at this point or the cast fails.
    if (key != null && value != null && value.length > 0 && value.length == key.length) {
      for (int i = 0; i < key.length; i++) {
        ((Map) this.data).put(key[i], value[i]);
      }
    }
  }

  public void setMessage(int operateResult, String module, String operate, String[] key,
      Object[] value) {
    // Result 1 maps to Ok; any other value, including 0 or negatives, maps to Error.
    if (operateResult == 1) {
      setMessage(operateResult, module, operate, MessageType.Ok, key, value);
    } else {
      setMessage(operateResult, module, operate, MessageType.Error, key, value);
    }
  }

  public void setMessage(int operateResult, String module, String operate, MessageType messageType) {
    setMessage(operateResult, module, operate, messageType, null, null);
  }

  public void setMessage(int operateResult, String module, String operate) {
    setMessage(operateResult, module, operate, null, null);
  }

  // Always uses the Error status, and with no configured text it shows the failure text even when
  // the result is 1.
  public void setMessage(int operateResult, String module, String operate, Throwable t) {
    Map message = getOperatMessage(module, operate);
    Object text = message == null ? null : message.get(
        new StringBuilder().append(module).append("_").append(operate).append("_")
            .append(operateResult)
            .toString());
    if (text != null) {
      this.setErrorMessage(text.toString(), t);
    } else {
      this.setErrorMessage("操作失败");
    }
  }

  public void setWarnMessage(String msg) {
    setMessage(MessageType.Warn, msg);
  }

  public void setWarnMessage(Throwable t) {
    setWarnMessage(t.getMessage());
  }

  public void setOkMessage(String msg) {
    setMessage(MessageType.Ok, msg);
  }

  public void setInfoMessage(String msg) {
    setMessage(MessageType.Info, msg);
  }

  public void setSystemMessage(String msg) {
    setMessage(MessageType.System, msg);
  }

  public void setSystemMessage(Throwable t) {
    setMessage(MessageType.System, t.getMessage());
  }

  public void setTimeoutMessage(String msg) {
    setMessage(MessageType.Timeout, msg);
  }

  public void setMessage(MessageType messageType, String msg) {
    // A null `data` becomes a new map; non-Map data is left as is and the message is not stored.
    // Repeated calls overwrite status and msg, so the last call wins.
    if (this.data == null) {
      data = new HashMap();
    }
    if (data instanceof Map) {
      Map map = (Map) data;
      map.put("status", messageType.getType());
      map.put("msg", msg);
      data = map;
    }
  }

  public Object getData() {
    return data;
  }

  // Sets to null every property whose string form is "" or "null", e.g. the String "null". The try
  // wraps the whole loop, so one failing property stops processing of the remaining ones.
  public void excludeNullProperties(Object bean) {
    try {
      PropertyDescriptor[] fields =
          Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
      for (PropertyDescriptor pd : fields) {
        String fieldName = pd.getName();
        Object val = Ognl.getValue(fieldName, bean);
        if (val != null) {
          String check = new StringBuilder().append(val).toString();
          if (check.equals("") || check.equals("null")) {
            Ognl.setValue(fieldName, bean, null);
          }
        }
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
  }
}
