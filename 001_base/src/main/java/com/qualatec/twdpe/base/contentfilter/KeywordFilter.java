/*
 * Masks or detects configured keywords in text. replace swaps each keyword for asterisks of equal
 * length, and check reports whether any keyword occurs. Both read the keyword list that
 * setKeywords stores.
 */
package com.qualatec.twdpe.base.contentfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按配置的敏感词列表过滤文本
 */
public class KeywordFilter implements IKeywordFilter
{
    /** 敏感词 */
    private List<String> keywords = new ArrayList<String>();

    public String replace(String text)
    {
        if (text == null)
        {
            return null;
        }
        // Keywords are applied in list order, so an earlier mask can hide a later keyword that
        // overlapped it. For example, keywords "ab" then "bc" on "abc" give "**c", and "bc" is no
        // longer found.
        for (String keyword : keywords)
        {
            StringBuilder mask = new StringBuilder();
            for (int i = 0; i < keyword.length(); i++)
            {
                mask.append('*');
            }
            text = text.replace(keyword, mask);
        }
        return text;
    }

    public boolean check(String text)
    {
        if (text != null)
        {
            for (String keyword : keywords)
            {
                if (text.contains(keyword))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public void setKeywords(List<String> keywords)
    {
        // The list is stored as given, not copied, so later changes to it change the filtering.
        this.keywords = keywords;
    }
}
