/*
 * Callbacks through which ReceivAddressPresenter reports a saved address id, a parse result, or a
 * completed delete.
 */
package com.bellaren.www.app.addressmanagement.view;

import com.bellaren.www.app.addressmanagement.bean.AddressParseVO;

public interface ReceivAddressView {
    void getAddressId(String addressId);

    void getAddressParse(AddressParseVO addressParseVO);

    void deleteAddress();
}
