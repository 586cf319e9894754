/*
 * Binds the views of LanguageActivity's layout to its fields with ButterKnife and clears them
 * again. The constructor finds each id under a source view and stores it in the matching activity
 * field. unbind nulls the same fields and drops the activity reference, so each instance can be
 * unbound only once.
 */
package ir.dranelia.esaj.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dranelia.esaj.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. Afterwards it is null, which unbind checks to detect
   * that the bindings are already cleared.
   */
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // With no explicit source, lookups run under the window's decor view, so setContentView must
    // already have run or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.rlLanguage = Utils.findRequiredViewAsType(source, R.id.rlLanguage, "field 'rlLanguage'", RelativeLayout.class);
    // Several fields read ids with other names (rlDialect from rlGooyesh, kurdish from kordi,
    // isfahani from btnEsfahani), so a renamed layout id must be changed here while the field
    // keeps its name.
    target.rlDialect = Utils.findRequiredViewAsType(source, R.id.rlGooyesh, "field 'rlDialect'", RelativeLayout.class);
    target.persian = Utils.findRequiredViewAsType(source, R.id.persian, "field 'persian'", TextView.class);
    target.arabic = Utils.findRequiredViewAsType(source, R.id.arabic, "field 'arabic'", TextView.class);
    target.english = Utils.findRequiredViewAsType(source, R.id.english, "field 'english'", TextView.class);
    target.kurdish = Utils.findRequiredViewAsType(source, R.id.kordi, "field 'kurdish'", TextView.class);
    target.turkish = Utils.findRequiredViewAsType(source, R.id.turkish, "field 'turkish'", TextView.class);
    target.persian2 = Utils.findRequiredViewAsType(source, R.id.btnPersian2, "field 'persian2'", TextView.class);
    target.isfahani = Utils.findRequiredViewAsType(source, R.id.btnEsfahani, "field 'isfahani'", TextView.class);
    target.shirazi = Utils.findRequiredViewAsType(source, R.id.btnShirazi, "field 'shirazi'", TextView.class);
    target.kurdi2 = Utils.findRequiredViewAsType(source, R.id.btnKordi2, "field 'kurdi2'", TextView.class);
    target.behbahani = Utils.findRequiredViewAsType(source, R.id.btnBehbahani, "field 'behbahani'", TextView.class);
    target.dezfuli = Utils.findRequiredViewAsType(source, R.id.btnDezfuli, "field 'dezfuli'", TextView.class);
    target.shooshtari = Utils.findRequiredViewAsType(source, R.id.btnShooshtari, "field 'shooshtari'", TextView.class);
    target.bakhtiari = Utils.findRequiredViewAsType(source, R.id.btnBakhtiari, "field 'bakhtiari'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // A second call fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLanguage = null;
    target.rlDialect = null;
    target.persian = null;
    target.arabic = null;
    target.english = null;
    target.kurdish = null;
    target.turkish = null;
    target.persian2 = null;
    target.isfahani = null;
    target.shirazi = null;
    target.kurdi2 = null;
    target.behbahani = null;
    target.dezfuli = null;
    target.shooshtari = null;
    target.bakhtiari = null;
  }
}
