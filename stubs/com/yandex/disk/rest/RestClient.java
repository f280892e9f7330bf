// Stand-in for the Yandex Disk REST library (not served by any registry). Yandex Disk is a cloud
// service that is not reached here: no account is ever signed in, so every request fails.
package com.yandex.disk.rest;

import com.yandex.disk.rest.exceptions.http.HttpCodeException;

public class RestClient {
    public void delete(String path, boolean permanently) throws HttpCodeException {
        throw new HttpCodeException(401);
    }
}
