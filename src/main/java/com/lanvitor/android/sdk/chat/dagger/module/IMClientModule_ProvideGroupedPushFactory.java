/*
 * Hands out the GroupedPush returned by IMClientModule.provideGroupedPush, which takes no inputs,
 * so only the module reference is kept. get(), provideInstance and proxyProvideGroupedPush form a
 * single chain ending in a null check.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import com.lanvitor.android.sdk.chat.push.GroupedPush;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideGroupedPushFactory implements Factory<GroupedPush> {
    
    private final IMClientModule module;
    
    public IMClientModule_ProvideGroupedPushFactory(IMClientModule module) {
        this.module = module;
    }
    
    @Override
    public GroupedPush get() {
        return provideInstance(module);
    }
    
    public static GroupedPush provideInstance(IMClientModule module) {
        // No provider is involved, and each call invokes the module method again, so whether calls
        // share one GroupedPush is up to the module.
        return proxyProvideGroupedPush(module);
    }
    
    public static IMClientModule_ProvideGroupedPushFactory create(IMClientModule module) {
        return new IMClientModule_ProvideGroupedPushFactory(module);
    }
    
    public static GroupedPush proxyProvideGroupedPush(IMClientModule instance) {
        // A null GroupedPush raises NullPointerException with this message.
        return Preconditions.<GroupedPush>checkNotNull(instance.provideGroupedPush(), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
