package com.qualatec.twdpe.base.log.aop.ctx;

import java.util.regex.Pattern;

import org.springframework.util.AntPathMatcher;

/**
 * @ClassName: PatternMatcher 
 * @Description: path表达式匹配器
 */
public class PatternMatcher {
	
	/**
	 * @Method: isAntPattern
	 * @Description: 检视指定表达式是否Ant匹配类型
	 * @param  regex    待检视表达式
	 * @return boolean  返回true表示是Ant匹配类型
	 */
	public boolean isAntPattern(String regex) {
		return new AntPathMatcher().isPattern(regex);
	}
	
	/**
	 * @Method: isRegex
	 * @Description: 检视指定正则表达式模式是否合法
	 * @param  regex    正则表达式模式
	 * @return boolean  true表示合法的正则表达式
	 */
	public boolean isRegex(String regex) {
		try {
			Pattern.compile(regex);
			return true;
		}catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * @Method: matchAnt
	 * @Description: Ant表达式路径匹配
	 * @param  pattern  Ant模式
	 * @param  path     待匹配路径
	 * @return boolean  返回true表示匹配成功
	 */
	public boolean matchAnt(String pattern, String path) {
		return new AntPathMatcher().match(pattern, path);
	}
	
	/**
	 * @Method: matchRegex
	 * @Description: 正则表达式路径匹配
	 * @param  regex    正则表达式
	 * @param  path     待匹配路径
	 * @return boolean  返回true表示匹配成功
	 */
	public boolean matchRegex(String regex, String path) {
		try {
			return Pattern.matches(regex, path);
		}catch(Exception e) {
			return false;
		}
	}
	
}
