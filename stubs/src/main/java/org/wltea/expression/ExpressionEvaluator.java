/*
 * Stand-in for IKExpression's org.wltea.expression.ExpressionEvaluator (not served by any registry):
 * evaluates the expression with the OGNL engine that MyBatis 3.0 carries (org.apache.ibatis.ognl),
 * the variables being the names the expression reads.
 */
package org.wltea.expression;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.ognl.Ognl;
import org.apache.ibatis.ognl.OgnlException;
import org.wltea.expression.datameta.Variable;

public class ExpressionEvaluator {

    public static Object evaluate(String expression, List<Variable> variables) {
        Map<String, Object> root = new HashMap<String, Object>();
        if (variables != null) {
            for (Variable variable : variables) {
                root.put(variable.getVariableName(), variable.getValue());
            }
        }
        try {
            return Ognl.getValue(expression, root);
        } catch (OgnlException e) {
            throw new IllegalArgumentException("cannot evaluate " + expression, e);
        }
    }
}
