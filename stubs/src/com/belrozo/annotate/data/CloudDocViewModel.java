/*
 * Stand-in for the meeting host's cloud document view model (com.belrozo.annotate.data.CloudDocViewModel): the
 * screen's annotation view model with the board's collaborators (getAnnoUserData).
 */
package com.belrozo.annotate.data;

import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

public class CloudDocViewModel extends ZmAnnoViewModel {
    private final CloudDocUserData userData = new CloudDocUserData();

    public CloudDocUserData getAnnoUserData() { return userData; }
}
