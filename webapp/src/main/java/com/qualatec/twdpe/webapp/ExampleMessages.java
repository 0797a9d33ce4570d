/*
 * Holds the upload success and failure message strings.
 */
package com.qualatec.twdpe.webapp;

/**
 * 示例Action的提示信息（config.properties的messageclass）：字段名为 模块_操作_结果码
 */
public class ExampleMessages {

  /**
   * Suffix 1 is the success result.
   */
  private String example_upload_1 = "上传完成";

  /**
   * Suffix 0 is the failure result.
   */
  private String example_upload_0 = "上传失败";

}
