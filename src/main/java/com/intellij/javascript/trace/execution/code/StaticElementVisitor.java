package com.intellij.javascript.trace.execution.code;

/**
 * Visitor over the static code elements, with one visit overload per element type. Each overload
 * is empty by default, so a subclass overrides only the kinds it handles and silently ignores the
 * rest. Because each element's accept passes this, Java picks the overload from the element's own
 * class.
 */
public abstract class StaticElementVisitor {
    public void visit(StaticUnknownElement element) {
    }

    public void visit(StaticProgramStart element) {
    }

    public void visit(StaticProgramEnd element) {
    }

    public void visit(StaticFuncStart element) {
    }

    public void visit(StaticFuncEnd element) {
    }

    public void visit(StaticReturn element) {
    }

    public void visit(StaticExceptionElement element) {
    }

    public void visit(StaticConditionalConsequent element) {
    }

    public void visit(StaticConditionalAlternate element) {
    }

    public void visit(StaticLogicalLeft element) {
    }

    public void visit(StaticLogicalRight element) {
    }

    public void visit(StaticAnotherStatement element) {
    }
}
