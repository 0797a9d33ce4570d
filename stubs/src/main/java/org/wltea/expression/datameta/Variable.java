/*
 * Stand-in for IKExpression's org.wltea.expression.datameta.Variable (not served by any registry):
 * a named value handed to ExpressionEvaluator.evaluate.
 */
package org.wltea.expression.datameta;

public class Variable {

    private final String variableName;

    private final Object value;

    private Variable(String variableName, Object value) {
        this.variableName = variableName;
        this.value = value;
    }

    public static Variable createVariable(String variableName, Object value) {
        return new Variable(variableName, value);
    }

    public String getVariableName() {
        return variableName;
    }

    public Object getValue() {
        return value;
    }
}
