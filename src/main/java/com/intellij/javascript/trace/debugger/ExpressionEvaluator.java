/*
 * Evaluates JavaScript expressions for one PSI file against a running trace session and presents
 * the results in the debugger. The constructor numbers every JSFunction in the file in traversal
 * order after the top-level id 1. It then attaches the evaluator to the file as user data, and
 * session events detach it again. getEvaluator reuses the attached instance; otherwise it scans
 * run descriptors for a running, not-loaded session with realtime evaluation that maps the file to
 * a remote url. Each request carries the enclosing function id, the function count and that url,
 * and is answered on a pooled thread that waits up to the request timeout.
 */
package com.intellij.javascript.trace.debugger;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.icons.AllIcons;
import com.intellij.javascript.trace.debugger.values.TraceObjectWithLength;
import com.intellij.javascript.trace.debugger.values.TraceValueManager;
import com.intellij.javascript.trace.execution.common.ContextMetadata;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationRequest;
import com.intellij.javascript.trace.execution.common.ExpressionEvaluationResult;
import com.intellij.javascript.trace.execution.common.PropertyMetadata;
import com.intellij.javascript.trace.execution.common.TraceSession;
import com.intellij.javascript.trace.settings.TraceSettings;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.AsyncResult;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ThreeState;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.containers.HashMap;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.jetbrains.javascript.debugger.JavaScriptDebuggerEvaluator;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.debugger.BasicDebuggerViewSupport;
import org.jetbrains.debugger.DebuggerViewSupport;
import org.jetbrains.debugger.EvaluateContext;
import org.jetbrains.debugger.EvaluateContextAdditionalParameter;
import org.jetbrains.debugger.MemberFilter;
import org.jetbrains.debugger.Scope;
import org.jetbrains.debugger.Variable;
import org.jetbrains.debugger.VariableContext;
import org.jetbrains.debugger.VariableImpl;
import org.jetbrains.debugger.VariableView;
import org.jetbrains.debugger.values.ObjectValue;
import org.jetbrains.debugger.values.Value;
import org.jetbrains.debugger.values.ValueType;

/**
 * Serves as its own variable and evaluate context, so VariableViews built in evaluate refer back
 * to this instance for presentation and further evaluation.
 */
public class ExpressionEvaluator
        extends JavaScriptDebuggerEvaluator
        implements VariableContext, EvaluateContext, TraceSessionEvaluator {

    /**
     * Remote url returned by session.getRemoteTracedFile for this file; it is set on every request
     * sent to the session.
     */
    private final String myFilePath;
    /**
     * Highest id handed out by indexPsiFile, which equals 1 plus the number of JSFunctions; for
     * example, a file with three functions gives 4.
     */
    private final int myFuncNumber;

    private TraceSession mySession;
    /**
     * Once cache has stored a result, every later evaluateExpression call returns it without
     * contacting the session, whatever the request; nothing in this class resets it.
     */
    private ExpressionEvaluationResult myCachedResult;
    private PsiFile myFile;

    /**
     * Id for code outside any function; function ids therefore start at 2.
     */
    private static final Integer PROGRAM_ID = 1;
    private static final Key<Integer> TRACED_FUNCTION_ID = Key.create("spy-js.traced.function.id");
    private static final Key<ExpressionEvaluator> EXPRESSION_EVALUATOR_KEY = Key.create("spy-js.expression.evaluator");
    private static final Logger LOG = Logger.getInstance(ExpressionEvaluator.class);

    /**
     * Subscription and indexing both run before the instance is attached to the file, so any
     * evaluator that getEvaluator finds already has function ids in place.
     */
    public ExpressionEvaluator(TraceSession session, PsiFile file, String url) {
        myFile = file;
        mySession = session;
        myFilePath = url;

        subscribeToSessionEvents();
        myFuncNumber = indexPsiFile();

        myFile.putUserData(EXPRESSION_EVALUATOR_KEY, this);
    }

    @Override
    public void cache(ExpressionEvaluationResult result) {
        myCachedResult = result;
    }

    private void subscribeToSessionEvents() {
        mySession.onTraceFileChanged(new Consumer<VirtualFile>() {
            @Override
            public void consume(VirtualFile changedFile) {
                // Only a change to this evaluator's own file detaches it, so the next getEvaluator
                // call builds a new instance that re-indexes the file.
                if (myFile.getVirtualFile().equals(changedFile)) {
                    dispose();
                }
            }
        });

        mySession.onSessionStopped(new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });
    }

    /**
     * Only the file's user data is cleared; the instance and its session callbacks stay as they
     * are, and callers that still hold a reference can keep using it.
     */
    private void dispose() {
        myFile.putUserData(EXPRESSION_EVALUATOR_KEY, null);
    }

    private int indexPsiFile() {
        // A one-element array lets the anonymous processor update the counter; it starts at
        // PROGRAM_ID so the first function gets 2.
        final Integer[] functionId = new Integer[] { PROGRAM_ID };
        PsiTreeUtil.processElements(myFile, new PsiElementProcessor() {
            @Override
            public boolean execute(@NotNull PsiElement element) {
                if (element instanceof JSFunction) {
                    // Pre-increment assigns ids in processElements order; for example, an outer
                    // function gets 2 and a function nested in it gets 3.
                    Integer id  = ++functionId[0];
                    element.putUserData(TRACED_FUNCTION_ID, id);
                }
                // Returning true keeps the traversal going through the whole file.
                return true;
            }
        });
        return functionId[0];
    }

    @Override
    public AsyncResult<ExpressionEvaluationResult> evaluateExpression(ExpressionEvaluationRequest request) {
        if (myCachedResult != null) {
            LOG.info("Cached evaluation result returned");
            return AsyncResult.done(myCachedResult);
        }

        Integer functionId = getFunctionId(request.getContext());
        // Null means the enclosing function carries no id from indexing; the request is answered
        // at once with an empty result whose last flag is true, unlike the timeout default, where
        // it is false.
        if (functionId == null) {
            LOG.info("Trace function id for PSI element not found");
            return AsyncResult.done(new ExpressionEvaluationResult(null, new PropertyMetadata[] {}, false, true));
        }

        request.setFunctionId(functionId);
        request.setTotalNumberOfFunctions(myFuncNumber);
        request.setFile(myFilePath);

        return evaluateExpression(mySession, request);
    }

    /**
     * Finds the nearest enclosing JSFunction and reads its stored id; positions outside any
     * function map to PROGRAM_ID.
     */
    private static Integer getFunctionId(PsiElement position) {
        JSFunction function = PsiTreeUtil.getParentOfType(position, JSFunction.class);
        Integer currentFunctionId = PROGRAM_ID;

        if (function != null) {
            currentFunctionId = function.getUserData(TRACED_FUNCTION_ID);
        }

        return currentFunctionId;
    }

    private static AsyncResult<ExpressionEvaluationResult> evaluateExpression(final TraceSession session, final ExpressionEvaluationRequest request) {
        final AsyncResult<ExpressionEvaluationResult> result = new AsyncResult<ExpressionEvaluationResult>();

        // The wait on the semaphore blocks, so it runs on a pooled thread while the caller
        // receives the pending AsyncResult at once.
        ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
            // Fallback result that is delivered if the session does not answer before the timeout.
            final ExpressionEvaluationResult[] value = new ExpressionEvaluationResult[]{ new ExpressionEvaluationResult(null, new PropertyMetadata[] {}, false, false) };
            final Semaphore semaphore = new Semaphore();
            boolean done = false;

            @Override
            public void run() {
                // Taking the semaphore first makes waitFor block until the session callback
                // releases it.
                semaphore.down();

                session.evaluateExpression(request, new Consumer<ExpressionEvaluationResult>() {
                    @Override
                    public void consume(ExpressionEvaluationResult evaluationResult) {
                        value[0] = evaluationResult;
                        done = true;
                        semaphore.up();
                    }
                });

                // If the callback arrives after the timeout, result has already been completed
                // with the fallback value, and the late value is not delivered.
                semaphore.waitFor(request.getTimeout());

                if (!done) {
                    LOG.info("Expression evaluation was not finished in time");
                }

                // The result is always completed with a value on this path, either the session's
                // answer or the fallback.
                result.setDone(value[0]);
            }
        });

        return result;
    }

    @Override
    public ContextMetadata getContextMetadata(String context) {
        return mySession.getContextMetadata(context);
    }

    @Override
    public boolean isReadyToEvaluate() {
        // getEvaluator's descriptor scan filters sessions on the same running and not-loaded
        // condition.
        return !mySession.isLoaded() && mySession.isRunning();
    }

    public PsiFile getFile() {
        return myFile;
    }

    /**
     * Returns null both when no evaluator can be found and when its session is not ready;
     * getRemoteEvaluator skips the readiness check.
     */
    public static XDebuggerEvaluator getDebuggerEvaluator(Project project, PsiFile file) {
        ExpressionEvaluator evaluator = getEvaluator(project, file);

        return evaluator != null && evaluator.isReadyToEvaluate() ? evaluator : null;
    }

    public static TraceSessionEvaluator getRemoteEvaluator(Project project, PsiFile file) {
        return getEvaluator(project, file);
    }

    @Nullable
    private static ExpressionEvaluator getEvaluator(Project project, PsiFile file) {
        // An evaluator already attached to the file is reused, so the file is indexed once per
        // attachment.
        ExpressionEvaluator evaluator = file.getUserData(EXPRESSION_EVALUATOR_KEY);

        if (evaluator != null) {
            return evaluator;
        }

        List<RunContentDescriptor> descriptors = ExecutionManager.getInstance(project).getContentManager().getAllDescriptors();

        if (descriptors.isEmpty()) {
            return null;
        }

        TraceSession traceSession = null;
        String url = null;

        // The first descriptor whose session is running, not loaded, has realtime evaluation
        // enabled and traces this file wins; the rest are not examined.
        for (RunContentDescriptor descriptor : descriptors) {
            ProcessHandler processHandler = descriptor.getProcessHandler();
            if (processHandler == null) {
                continue;
            }

            TraceSession session = processHandler.getUserData(TraceSession.KEY);
            if (session == null || !session.isRunning() || session.isLoaded()) {
                continue;
            }

            TraceSettings settings = session.getSettings();
            if (settings == null || !settings.isRealtimeEvaluationEnabled()) {
                continue;
            }

            // A null url means the session does not trace this file, so the scan moves on to the
            // next descriptor.
            url = session.getRemoteTracedFile(file.getVirtualFile());

            if (url != null) {
                traceSession = session;
                break;
            }
        }

        if (traceSession == null) {
            return null;
        }

        // The constructor attaches the new evaluator to the file, so later lookups return this
        // same instance.
        return new ExpressionEvaluator(traceSession, file, url);
    }

    @Override
    public void evaluate(@NotNull final String expression, @NotNull final XEvaluationCallback callback, @Nullable XSourcePosition expressionPosition) {
        // A position is required because the enclosing function determines the function id sent
        // with the request.
        if (expressionPosition == null) {
            callback.errorOccurred("No source position specified");
            return;
        }

        PsiElement elementAt = myFile.findElementAt(expressionPosition.getOffset());

        if (elementAt == null) {
            callback.errorOccurred("No PSI element found");
            return;
        }

        // The result is wrapped in a VariableView under the expression text, with this evaluator
        // as its context.
        evaluate(expression, createFunctionContext(elementAt))
                .doWhenDone(new Consumer<Value>() {
                    @Override
                    public void consume(Value value) {
                        callback.evaluated(new VariableView(new VariableImpl(expression, value), ExpressionEvaluator.this));
                    }
                })
                .doWhenRejected(new Runnable() {
                    @Override
                    public void run() {
                        callback.errorOccurred("Expression evaluation failed");
                    }
                });
    }

    private static Map<String, EvaluateContextAdditionalParameter> createFunctionContext(@NotNull PsiElement position) {
        Map<String, EvaluateContextAdditionalParameter> map = new HashMap<String, EvaluateContextAdditionalParameter>();
        map.put(FunctionContext.FUNCTION_CONTEXT, new FunctionContext(position));
        return map;
    }

    /**
     * additionalContext must be non-null and hold a FunctionContext under FUNCTION_CONTEXT, as
     * createFunctionContext builds it; otherwise the unboxing or cast throws.
     */
    private static PsiElement getFunctionContext(Map<String, EvaluateContextAdditionalParameter> additionalContext) {
        return ((FunctionContext) additionalContext.get(FunctionContext.FUNCTION_CONTEXT)).getPosition();
    }

    @NotNull
    @Override
    public AsyncResult<Value> evaluate(@NotNull final String expression, @Nullable Map<String, EvaluateContextAdditionalParameter> additionalContext) {
        final PsiElement functionContext = getFunctionContext(additionalContext);

        // The session result is converted into a debugger Value by a TraceValueManager that
        // receives this evaluator and the same position.
        return evaluateExpression(ExpressionEvaluationRequest.createObjectRequest(functionContext, expression))
                .subResult(new Function<ExpressionEvaluationResult, Value>() {
                    @Override
                    public Value fun(ExpressionEvaluationResult result) {
                        return new TraceValueManager(ExpressionEvaluator.this, functionContext)
                                .createValue(expression, result.getValue());
                    }
                });
    }

    @NotNull
    @Override
    public AsyncResult<Value> evaluate(@NotNull String expression) {
        // Only the overload taking a function context is supported; this one and the other context
        // operations below throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @NotNull
    @Override
    public EvaluateContext withValueManager(@NotNull String objectGroup) {
        throw new UnsupportedOperationException();
    }

    @NotNull
    @Override
    public ActionCallback refreshOnDone(@NotNull ActionCallback result) {
        throw new UnsupportedOperationException();
    }

    /**
     * Left empty: this class holds no remote object references to release.
     */
    @Override
    public void releaseObjects() {
    }

    @NotNull
    @Override
    public EvaluateContext getEvaluateContext() {
        return this;
    }

    @Nullable
    @Override
    public String getName() {
        return null;
    }

    @Nullable
    @Override
    public VariableContext getParent() {
        return null;
    }

    @Override
    public boolean watchableAsEvaluationExpression() {
        return false;
    }

    @NotNull
    @Override
    public DebuggerViewSupport getViewSupport() {
        // A new view support is created on each call; it holds no state.
        return new MyDebuggerViewSupport();
    }

    @NotNull
    @Override
    public MemberFilter createMemberFilter() {
        throw new UnsupportedOperationException();
    }

    @Nullable
    @Override
    public Scope getScope() {
        return null;
    }

    private static class FunctionContext implements EvaluateContextAdditionalParameter {
        private PsiElement myPosition;
        /**
         * Key shared by createFunctionContext, which stores the context, and getFunctionContext,
         * which reads it.
         */
        private static final String FUNCTION_CONTEXT = "function_context";

        private FunctionContext(PsiElement position) {
            myPosition = position;
        }

        public PsiElement getPosition() {
            return myPosition;
        }
    }

    private static class MyDebuggerViewSupport extends BasicDebuggerViewSupport {
        /**
         * Class names whose values are shown by length instead of by the default object
         * presentation.
         */
        private static final List<String> LENGTH_AVAILABLE_TYPES = Arrays.asList(new String[] { "Buffer" });

        @Override
        public void computeObjectPresentation(@NotNull final ObjectValue value, @NotNull Variable variable, @NotNull VariableContext context, @NotNull XValueNode node, @NotNull Icon icon) {
            // Both the class name and the TraceObjectWithLength type must match; for example, a
            // Buffer of length 16 renders as "Buffer[16]" and stays expandable unless
            // hasProperties is NO.
            if (LENGTH_AVAILABLE_TYPES.contains(value.getClassName()) && value instanceof TraceObjectWithLength) {
                node.setPresentation(icon, new XValuePresentation() {
                    @Override
                    public void renderValue(@NotNull XValueTextRenderer renderer) {
                        renderer.renderSpecialSymbol(value.getClassName() + "[");
                        renderer.renderSpecialSymbol(Integer.toString(((TraceObjectWithLength) value).getLength()));
                        renderer.renderSpecialSymbol("]");
                    }
                }, value.hasProperties() != ThreeState.NO);
            } else {
                // All other objects use the default presentation, with the function icon
                // substituted for values of function type.
                super.computeObjectPresentation(value, variable, context, node, value.getType() == ValueType.FUNCTION ? AllIcons.Nodes.Function : icon);
            }
        }
    }
}
