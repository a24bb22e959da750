// Stand-in for the host's pack of plug-in preferences (see README).
package com.canto.cumulus.utils;

import com.canto.cumulus.Pack;

public class JPack extends Pack {
}
