/*
 * Dagger component for activities: it injects HomeActivity, whose DataManager comes from the
 * application component passed to the builder. The builder needs both an ActivityModule and an
 * ApplicationComponent, or build() throws IllegalStateException. The builder's setters reject null
 * with NullPointerException. initialize creates the provider and the HomeActivity injector once,
 * and every inject call reuses them.
 */
package com.mimenix.cliptv.inject.component;

import com.mimenix.cliptv.data.local.DataManager;
import com.mimenix.cliptv.home.HomeActivity;
import com.mimenix.cliptv.home.HomeActivity_MembersInjector;
import com.mimenix.cliptv.inject.module.ActivityModule;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<DataManager> getDataManagerProvider;
  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The provider asks the application component on every get(). The activity therefore receives
    // whatever instance that component returns, which is the scoped one when the component is a
    // DaggerApplicationComponent.
    this.getDataManagerProvider = new Factory<DataManager>() {
      // The component is read from the builder when this provider is made, so changing the builder
      // afterwards does not reach it.
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public DataManager get() {
        DataManager provided = applicationComponent.getDataManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create(getDataManagerProvider);
  }

  @Override
  public void inject(HomeActivity activity) {
    homeActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
