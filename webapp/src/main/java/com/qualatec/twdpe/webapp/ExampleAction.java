/*
 * Struts action whose public methods each fill the response data through a ComponentAction helper
 * and return SUCCESS. grid pages dictionary types through DictionaryService, upload saves the
 * request's files and reports each one, and session writes and reads one attribute. name and value
 * arrive through their setters before session runs.
 */
package com.qualatec.twdpe.webapp;

import com.qualatec.twdpe.base.dict.pojo.DictTypeInfo;
import com.qualatec.twdpe.base.dict.service.DictionaryService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;
import com.qualatec.twdpe.web.action.ComponentAction;
import com.qualatec.twdpe.web.session.main.Session;
import com.qualatec.twdpe.web.session.util.SessionFactory;
import com.qualatec.twdpe.web.upload.impl.File;
import com.qualatec.twdpe.web.upload.impl.FileUploadServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;

/**
 * 示例Action（struts.xml中/example命名空间），结果为JSON格式的data：
 * grid 为字典类型的一页表格数据（行为id、val、pid），分页参数pagination.currPage、pagination.size；
 * upload 通过FileUploadServiceImpl把上传的文件保存到应用目录/upload下（限1MB，text/plain、image/png、image/jpeg），
 * session 在SessionFactory给出的会话中设置（带value时）并读取属性name。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ExampleAction extends ComponentAction {

  private static final long serialVersionUID = 1L;

  private String name;

  private String value;

  public void setName(String name) {
    this.name = name;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String grid() throws Exception {
    // pagination comes from ComponentAction; when nothing has set it, the first page with 10 rows
    // is used.
    if (pagination == null) {
      pagination = new Pagination(1, 10);
    }
    DictionaryService service =
        ContextManager.getComponentManager().getComponent(DictionaryService.class);
    List<DictTypeInfo> types = service.queryDictTypeByPage(pagination, null);
    // The three field names map dicttypeid, dicttypename and parentid to the id, val and pid
    // positions of the tree rows, which are then formatted with the same pagination.
    formatDatagirdData(initTreeData(types, new String[] {"dicttypeid", "dicttypename", "parentid"}),
        pagination);
    return SUCCESS;
  }

  public String upload() throws Exception {
    FileUploadServiceImpl service = new FileUploadServiceImpl();
    service.setAllowStrutsAgent(true);
    service.setStoragePath("/upload");
    // 1024 * 1024 = 1048576 bytes, one megabyte.
    service.setMaxSize(1024 * 1024);
    service.setAllowedContentType(new String[] {"text/plain", "image/png", "image/jpeg"});
    List<Map> files = new ArrayList<Map>();
    // Every returned file gets its own map, so files not allowed are listed too, with allowed
    // false.
    for (File file : service.getFilesInLocal(ServletActionContext.getRequest())) {
      Map map = new HashMap();
      map.put("name", file.getName());
      map.put("allowed", file.isAllowed());
      map.put("length", file.length());
      map.put("path", file.getRelativePath());
      files.add(map);
    }
    setMessage(1, "example", "upload", new String[] {"files"}, new Object[] {files});
    return SUCCESS;
  }

  public String session() {
    Session session =
        SessionFactory.getInstance(ServletActionContext.getRequest(),
            ServletActionContext.getResponse());
    // Without a value the attribute is only read, so a later call without value shows what an
    // earlier call stored.
    if (value != null) {
      session.setAttribute(name, value);
    }
    Map map = new HashMap();
    map.put("id", session.getId());
    // Read after the optional write, so a request with value gets that same value back.
    map.put("value", session.getAttribute(name));
    formatData(map);
    return SUCCESS;
  }
}
