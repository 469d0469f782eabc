// Stand-in for QuickReturn's QuickReturnViewType (the library is not served): which view returns.
package com.etiennelawlor.quickreturn.library.enums;

public enum QuickReturnViewType {
    HEADER,
    FOOTER
}
