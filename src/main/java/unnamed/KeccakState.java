/*
 * Holds a large set of mutable 64-bit words as plain fields with no methods, so other code in the
 * package reads and writes them directly. The class is final and its fields are package-private,
 * which limits access to code in package unnamed. Every field starts at zero when an instance is
 * created and keeps its value until something overwrites it, so one instance carries working data
 * between whatever code uses it in turn.
 */
package unnamed;

// the shared state words of KeccakPermutation, StatePermutation and KeccakRound
final class KeccakState {
    /**
     * The word fields run from word0 to word153 without gaps, 154 values; being separate fields
     * rather than an array, each is named directly in code and no index is checked at run time.
     */
    long word0, word1, word2, word3, word4, word5, word6, word7, word8, word9, word10, word11;
    long word12, word13, word14, word15, word16, word17, word18, word19, word20, word21, word22, word23;
    long word24, word25, word26, word27, word28, word29, word30, word31, word32, word33, word34, word35;
    long word36, word37, word38, word39, word40, word41, word42, word43, word44, word45, word46, word47;
    long word48, word49, word50, word51, word52, word53, word54, word55, word56, word57, word58, word59;
    long word60, word61, word62, word63, word64, word65, word66, word67, word68, word69, word70, word71;
    long word72, word73, word74, word75, word76, word77, word78, word79, word80, word81, word82, word83;
    long word84, word85, word86, word87, word88, word89, word90, word91, word92, word93, word94, word95;
    long word96, word97, word98, word99, word100, word101, word102, word103, word104, word105, word106, word107;
    long word108, word109, word110, word111, word112, word113, word114, word115, word116, word117, word118, word119;
    long word120, word121, word122, word123, word124, word125, word126, word127, word128, word129, word130, word131;
    long word132, word133, word134, word135, word136, word137, word138, word139, word140, word141, word142, word143;
    long word144, word145, word146, word147, word148, word149, word150, word151, word152, word153;
    /**
     * The w fields form a second group named from w0 up to w171; code must refer to each by its
     * exact name, as there is no index over them.
     */
    long w0, w1, w2, w3, w4, w5, w6, w7, w8, w9, w10, w11;
    long w12, w13, w14, w15, w16, w17, w18, w19, w20, w21, w22, w23;
    long w24, w25, w26, w27, w28, w29, w30, w31, w32, w33, w34, w35;
    long w36, w37, w38, w39, w40, w41, w42, w43, w44, w45, w46, w47;
    long w48, w49, w50, w51, w52, w53, w54, w55, w56, w57, w58, w59;
    long w60, w61, w62, w63, w64, w65, w66, w67, w68, w69, w70, w71;
    long w72, w73, w74, w75, w76, w77, w78, w79, w80, w81, w82, w83;
    long w85, w86, w87, w88, w89, w90, w91, w92, w93, w94, w95, w96;
    long w97, w98, w99, w100, w101, w102, w103, w104, w105, w106, w107, w108;
    long w109, w110, w111, w112, w113, w114, w115, w116, w117, w118, w119, w120;
    long w121, w122, w123, w124, w125, w126, w127, w128, w129, w130, w131, w132;
    long w133, w134, w135, w136, w137, w138, w139, w140, w141, w142, w143, w144;
    long w145, w146, w147, w148, w149, w150, w151, w152, w153, w154, w155, w156;
    long w157, w158, w159, w160, w161, w162, w163, w164, w165, w166, w167, w168;
    long w169, w170, w171;
    /**
     * The lane group starts at lane1 rather than lane0 and runs to lane175. None of the fields is
     * volatile and no access is synchronized, so reads and writes from several threads need
     * locking supplied by the callers.
     */
    long lane1, lane2, lane3, lane4, lane5, lane6, lane7, lane8, lane9, lane10, lane11, lane12;
    long lane13, lane14, lane15, lane16, lane17, lane18, lane19, lane20, lane21, lane22, lane23, lane24;
    long lane25, lane26, lane27, lane28, lane29, lane30, lane31, lane32, lane33, lane34, lane35, lane36;
    long lane37, lane38, lane39, lane40, lane41, lane42, lane43, lane44, lane45, lane46, lane47, lane48;
    long lane49, lane50, lane51, lane52, lane53, lane54, lane55, lane56, lane57, lane58, lane59, lane60;
    long lane61, lane62, lane63, lane64, lane65, lane66, lane67, lane68, lane69, lane70, lane71, lane72;
    long lane73, lane74, lane75, lane76, lane77, lane78, lane79, lane80, lane81, lane82, lane83, lane84;
    long lane85, lane86, lane87, lane88, lane89, lane90, lane91, lane92, lane93, lane94, lane95, lane96;
    long lane97, lane98, lane99, lane100, lane101, lane102, lane103, lane104, lane105, lane106, lane107, lane108;
    long lane109, lane110, lane111, lane112, lane113, lane114, lane115, lane116, lane117, lane118, lane119, lane120;
    long lane121, lane122, lane123, lane124, lane125, lane126, lane127, lane128, lane129, lane130, lane131, lane132;
    long lane133, lane134, lane135, lane136, lane137, lane138, lane139, lane140, lane141, lane142, lane143, lane144;
    long lane145, lane146, lane147, lane148, lane149, lane150, lane151, lane152, lane153, lane154, lane155, lane156;
    long lane157, lane158, lane159, lane160, lane161, lane162, lane163, lane164, lane165, lane166, lane167, lane168;
    long lane169, lane170, lane171, lane172, lane173, lane174, lane175;
}
