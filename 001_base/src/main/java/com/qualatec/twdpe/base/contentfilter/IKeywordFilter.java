package com.qualatec.twdpe.base.contentfilter;

/**
 * 敏感词过滤器
 */
public interface IKeywordFilter
{
    /**
     * 把文本中的每个敏感词替换为等长的 *
     */
    String replace(String text);

    /**
     * 文本中是否含有敏感词
     */
    boolean check(String text);
}
