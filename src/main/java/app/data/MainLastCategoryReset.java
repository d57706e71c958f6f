package app.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * A stateless shared instance; run it through Preferences.edit, since put writes nothing without
 * an open editor.
 */
public final class MainLastCategoryReset extends Lambda implements Function1 {
	public static final MainLastCategoryReset INSTANCE = new MainLastCategoryReset();

	@Override
	public final Object invoke(Object obj) {
		Preferences preferences = (Preferences) obj;
		Intrinsics.checkNotNullParameter(preferences, "prefs");
		preferences.put("main_last_category", 1);
		return Unit.INSTANCE;
	}

	public MainLastCategoryReset() {
		super(1);
	}
}
