package com.melmevio.person_mode.info;

import com.obnomex.usecenter.info.AvatarAbst;

/**
 * Upload of a new avatar (Base64 image in filePath; the answer puts the new avatar URL there)
 */
public class ChangeAvatar_Abst extends AvatarAbst {
}
