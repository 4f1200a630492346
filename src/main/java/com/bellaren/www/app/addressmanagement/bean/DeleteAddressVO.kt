/*
 * Declares an empty class with no fields or members, so it carries no data.
 */
package com.bellaren.www.app.addressmanagement.bean

class DeleteAddressVO
