package androidx.fragment.app;

import android.view.View;

public class FragmentManagerImpl$2$1 implements Runnable {
    public final FragmentManagerImpl$2 this$1;

    public FragmentManagerImpl$2$1(FragmentManagerImpl$2 parent) {
        super();
        
        this.this$1 = parent;
        
    }
    
    @Override
    public void run() {
        // Returns early when i() on the captured fragment is null; otherwise b(null) runs before
        // the manager's a() call with that fragment.
        if (this.this$1.val$c.i() == null) {
            return;
        }
        
        this.this$1.val$c.b((View) null);
        FragmentManagerImpl manager = this.this$1.this$0;
        Fragment fragment = this.this$1.val$c;
        manager.a(fragment, fragment.D(), 0, 0, false);
    }
}
