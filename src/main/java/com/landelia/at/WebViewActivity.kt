package com.landelia.at

const val UPLOAD_REQUEST_CODE = 1001
const val REQUEST_CODE_TERMINATE_APP = 0
const val REQUEST_CODE = 58008
