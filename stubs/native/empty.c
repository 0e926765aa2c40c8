/* Stand-in for the real native libraries (libixvilin, libwdj_udid, libcipher),
   which can't be had: built as empty shared libraries so System.loadLibrary succeeds. */
