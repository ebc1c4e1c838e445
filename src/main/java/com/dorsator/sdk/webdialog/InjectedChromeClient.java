package com.dorsator.sdk.webdialog;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorsator.sdk.SDKUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The page-to-Java bridge. Each page gets window.&lt;injectedName&gt; with one function per public
 * static method of injectedCls whose first parameter is a WebView. A call reaches Java through
 * prompt() as {method, types, args} (a function argument is sent as its index in the object's
 * queue and arrives as a JsCallback); the answer is {code, result}. A null name injects nothing.
 */
public class InjectedChromeClient extends WebChromeClient {
    private final String injectedName;
    private final List<Method> methods = new ArrayList<>();
    private final String injectScript;
    private boolean isInjected;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        this.injectedName = injectedName;
        StringBuilder functions = new StringBuilder();
        if (injectedName != null) {
            // Only public static methods taking a WebView first are exposed. Overloads share one
            // JS function and are told apart in invoke.
            for (Method method : injectedCls.getDeclaredMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())
                        && types.length > 0 && types[0] == WebView.class) {
                    methods.add(method);
                    functions.append("b.").append(method.getName()).append("=function(){return c(\"")
                            .append(method.getName()).append("\",arguments);};");
                }
            }
        }
        // The script's c records each argument's typeof, swaps functions for their queue index and
        // undefined for null, and throws in the page when code is not 200. callback(i, ...) runs
        // queue entry i with the remaining arguments.
        injectScript = injectedName == null ? null : "(function(){var b={queue:[],"
                + "callback:function(i){b.queue[i].apply(b,Array.prototype.slice.call(arguments,1));}};"
                + "var c=function(m,a){var t=[],v=[];for(var i=0;i<a.length;i++){var x=a[i];t.push(typeof x);"
                + "if(typeof x==\"function\"){b.queue.push(x);v.push(b.queue.length-1);}else{v.push(x===undefined?null:x);}}"
                + "var r=JSON.parse(prompt(JSON.stringify({method:m,types:t,args:v})));"
                + "if(r.code!=200){throw new Error(\"" + injectedName + ".\"+m+\": \"+r.result);}return r.result;};"
                + functions + "window." + injectedName + "=b;})()";
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress of 25 or less is taken as a new page loading. The flag resets, and the script
        // goes in again on the first report above 25.
        if (newProgress <= 25) {
            isInjected = false;
        } else if (!isInjected && injectScript != null) {
            view.loadUrl("javascript:" + injectScript);
            isInjected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * WebView calls this on the UI thread, so the Java method runs there too.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            call = injectedName == null ? null : new JSONObject(message);
        } catch (Exception e) {
            call = null;
        }
        // Prompts that are not bridge JSON, and every prompt when nothing was injected, get the
        // default prompt handling.
        if (call == null || !call.has("method")) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        JSONObject answer = new JSONObject();
        try {
            try {
                Object value = invoke(view, call.getString("method"), call.getJSONArray("types"), call.getJSONArray("args"));
                // null becomes JSONObject.NULL, so the page gets result:null instead of a missing
                // key.
                answer.put("code", 200).put("result", value == null ? JSONObject.NULL : value);
            } catch (InvocationTargetException e) {
                SDKUtil.log("bridge call " + message + " failed: " + e.getCause());
                answer.put("code", 500).put("result", String.valueOf(e.getCause()));
            } catch (Exception e) {
                SDKUtil.log("bridge call " + message + " failed: " + e);
                answer.put("code", 500).put("result", String.valueOf(e));
            }
        } catch (Exception e) {
            // JSONObject.put fails only on non-finite numbers
        }
        // The prompt is always confirmed, which lets the page's call return.
        result.confirm(answer.toString());
        return true;
    }

    private Object invoke(WebView view, String name, JSONArray types, JSONArray args) throws Exception {
        for (Method method : methods) {
            Class<?>[] parameterTypes = method.getParameterTypes();
            // Arity must match, with the WebView as the one extra Java parameter.
            if (!method.getName().equals(name) || parameterTypes.length != args.length() + 1) {
                continue;
            }
            Object[] values = new Object[parameterTypes.length];
            values[0] = view;
            boolean matches = true;
            // The first argument that fits no rule rejects this overload, and the next method is
            // tried.
            for (int i = 0; i < args.length() && matches; i++) {
                Class<?> type = parameterTypes[i + 1];
                String jsType = types.getString(i);
                // A JS null or undefined fills any non-primitive parameter, whatever its type.
                if (args.isNull(i) && !type.isPrimitive()) {
                    values[i + 1] = null;
                } else if (type == String.class && !jsType.equals("function") && !jsType.equals("object")) {
                    values[i + 1] = args.getString(i);
                } else if ((type == int.class || type == Integer.class) && jsType.equals("number")) {
                    // getInt truncates, so 2.7 arrives as 2.
                    values[i + 1] = args.getInt(i);
                } else if ((type == boolean.class || type == Boolean.class) && jsType.equals("boolean")) {
                    values[i + 1] = args.getBoolean(i);
                } else if (type == JsCallback.class && jsType.equals("function")) {
                    // The value is the queue index the script stored the function under.
                    values[i + 1] = new JsCallback(view, injectedName, args.getInt(i));
                } else {
                    matches = false;
                }
            }
            if (matches) {
                // Static, so there is no receiver. The first match in getDeclaredMethods order
                // wins.
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(injectedName + "." + name + types);
    }
}
