/*
 * Marker view interface for the record screen, adding nothing to BaseMvpView.
 */
package com.renralio.voibookassistant.record.record;

import com.renralio.voibookassistant.base.BaseMvpView;

public interface RecordView extends BaseMvpView {
}
