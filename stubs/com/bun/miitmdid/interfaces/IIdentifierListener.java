// Stand-in for the MSA OAID SDK's IIdentifierListener: answered once the device ids are known.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
