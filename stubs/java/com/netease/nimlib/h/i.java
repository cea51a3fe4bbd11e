/*
 * Stand-in for the NIM SDK's internals: the base of its service implementations. The SDK hands
 * out each service behind a proxy (a(...)): every call runs in a transaction of its own, which
 * the implementation reaches through b() to report its outcome, and answers a future bound to
 * that transaction, also when the implementation answers none.
 */
package com.netease.nimlib.h;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class i {
    private static final ThreadLocal<j> CURRENT = new ThreadLocal<>();

    /** The service interface as the app sees it, run by impl. */
    public static <S> S a(final Class<S> service, final i impl) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(impl, args);
                        }
                        CURRENT.set(new j());
                        try {
                            Object future = method.invoke(impl, args);
                            return future != null ? future : new g<Void>(null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        } finally {
                            CURRENT.remove();
                        }
                    }
                }));
    }

    static j current() {
        return CURRENT.get();
    }

    /** The transaction of the call being served. */
    protected j b() {
        return CURRENT.get();
    }
}
