/*
 * A Spinner that starts with no item selected and shows its prompt in that state. setAdapter wraps
 * the given adapter in a dynamic proxy, then forces the selected and next-selected positions to -1
 * through reflection on private AdapterView methods. When the spinner asks the proxy for the view
 * at a negative position, the proxy builds a prompt view instead of calling the wrapped adapter.
 */
package it.fendano.tsc.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NoDefaultSpinner extends AppCompatSpinner {
    public NoDefaultSpinner(Context context) {
        super(context);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDefaultSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(SpinnerAdapter orig) {
        // orig must be non-null, since newProxy reads its class loader.
        final SpinnerAdapter adapter = newProxy(orig);

        super.setAdapter(adapter);

        // Reset the selection to none so the prompt is shown initially
        try {
            // Any reflection failure here is rethrown unchecked, so setAdapter fails rather than
            // quietly keeping a default selection.
            final Method m = AdapterView.class.getDeclaredMethod(
                    "setNextSelectedPositionInt",int.class);
            m.setAccessible(true);
            m.invoke(this,-1);

            final Method n = AdapterView.class.getDeclaredMethod(
                    "setSelectedPositionInt",int.class);
            n.setAccessible(true);
            n.invoke(this,-1);
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected SpinnerAdapter newProxy(SpinnerAdapter obj) {
        // The proxy implements only SpinnerAdapter, so it cannot be cast to any other interface
        // the original adapter implements.
        return (SpinnerAdapter)Proxy.newProxyInstance(
                obj.getClass().getClassLoader(),
                new Class[]{SpinnerAdapter.class},
                new SpinnerAdapterProxy(obj));
    }

    protected class SpinnerAdapterProxy implements InvocationHandler {
        protected SpinnerAdapter obj;

        protected Method getView;

        protected SpinnerAdapterProxy(SpinnerAdapter obj) {
            this.obj = obj;

            try {
                // Looked up once so that invoke can recognise getView calls by Method equality.
                this.getView = SpinnerAdapter.class.getMethod(
                        "getView", int.class, View.class, ViewGroup.class);
            }
            catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        // Negative positions render the prompt, everything else goes to the wrapped adapter
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // The position is unboxed from args[0]. Calls to equals, hashCode and toString on
                // the proxy are forwarded to the wrapped adapter as well.
                return method.equals(getView) && (int)(Integer)(args[0])<0
                        ? getView((int)(Integer)(args[0]), (View)args[1], (ViewGroup)args[2])
                        : method.invoke(obj, args);
            }
            catch(InvocationTargetException e) {
                // Unwrapping rethrows the adapter's own exception rather than the reflection
                // wrapper.
                throw e.getTargetException();
            }
            catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

        protected View getView(int position, View convertView, ViewGroup parent) throws IllegalAccessException {
            if(position<0){
                // A new simple_spinner_item view is inflated on every call, and convertView is not
                // reused for the prompt.
                final TextView v = (TextView)((LayoutInflater)getContext().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(android.R.layout.simple_spinner_item, parent, false);
                v.setTextColor(Color.WHITE);
                // Shows whatever the spinner's getPrompt returns.
                v.setText(getPrompt());
                return v;
            }

            return obj.getView(position, convertView, parent);
        }
    }
}
