/*
 * Stand-in for the NetEase native library xkit_base_ffi (libxkit_base_ffi.so), which cannot be had here.
 * It has exactly the native methods that XKitLog.kt and XKitReportService.kt declare:
 * - XKitLog: init keeps the level and the file <path>/<namePrefix>.log (the folder is made if missing);
 *   verbose..error append one line (level, tag, module, text) when the level allows, to that file,
 *   or to standard error before init. With debuggable, each line also goes to standard error.
 * - XKitReportService: keeps the registered modules and the common properties' JSON, and writes each
 *   reported event as one line to the same output; nativeEnableDebugLog switches the library's own
 *   diagnostic lines.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

struct module {
    char *name, *version, *app_key;
    struct module *next;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *out;              /* the log file after init; NULL: standard error */
static int min_level;          /* XKitLog.LEVEL_VERBOSE (0) .. LEVEL_ERROR (4) */
static int echo;               /* debuggable: lines also go to standard error */
static int debug_log;          /* the library's own diagnostic lines */
static char *common;           /* the common properties' JSON */
static struct module *modules; /* newest first */

static char *str(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* Writes to the output; the caller holds the lock. */
static void put(const char *fmt, ...) {
    va_list ap;
    FILE *f = out ? out : stderr;
    va_start(ap, fmt);
    vfprintf(f, fmt, ap);
    va_end(ap);
    fflush(f);
    if (echo && out) {
        va_start(ap, fmt);
        vfprintf(stderr, fmt, ap);
        va_end(ap);
    }
}

static void make_dirs(char *path) {
    for (char *p = path + 1; *p; p++) {
        if (*p == '/') {
            *p = 0;
            mkdir(path, 0777);
            *p = '/';
        }
    }
    mkdir(path, 0777);
}

JNIEXPORT void JNICALL Java_com_netease_yunxin_kit_xkitbase_XKitLog_init(JNIEnv *env, jclass cls, jint level,
        jstring path, jstring name_prefix, jboolean debuggable) {
    char *dir = str(env, path), *prefix = str(env, name_prefix);
    char *file = malloc(strlen(dir) + strlen(prefix) + 6);
    sprintf(file, "%s/%s.log", dir, prefix);
    pthread_mutex_lock(&lock);
    make_dirs(dir);
    if (out) fclose(out);
    out = fopen(file, "a");
    min_level = level;
    echo = debuggable;
    if (debug_log) put("xkit_base_ffi: log file %s, level %d\n", file, level);
    pthread_mutex_unlock(&lock);
    free(dir);
    free(prefix);
    free(file);
}

static void log_line(JNIEnv *env, int level, jstring tag, jint type, jstring module_name, jint tid, jstring log) {
    char *t = str(env, tag), *m = str(env, module_name), *l = str(env, log);
    pthread_mutex_lock(&lock);
    if (level >= min_level) put("%c/%s [%s]%s %d: %s\n", "VDIWE"[level], t, m, type == 1 ? " api" : "", tid, l);
    pthread_mutex_unlock(&lock);
    free(t);
    free(m);
    free(l);
}

#define LOG_METHOD(name, level) \
    JNIEXPORT void JNICALL Java_com_netease_yunxin_kit_xkitbase_XKitLog_##name(JNIEnv *env, jclass cls, \
            jstring tag, jint type, jstring module_name, jint tid, jstring log) { \
        log_line(env, level, tag, type, module_name, tid, log); \
    }

LOG_METHOD(verbose, 0)
LOG_METHOD(debug, 1)
LOG_METHOD(info, 2)
LOG_METHOD(warn, 3)
LOG_METHOD(error, 4)

JNIEXPORT void JNICALL Java_com_netease_yunxin_kit_xkitbase_report_XKitReportService_nativeEnableDebugLog(
        JNIEnv *env, jobject self, jboolean enable) {
    pthread_mutex_lock(&lock);
    debug_log = enable;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_netease_yunxin_kit_xkitbase_report_XKitReportService_nativeRegisterModule(
        JNIEnv *env, jobject self, jstring module_name, jstring module_version, jstring module_app_key,
        jstring extra1, jstring extra2, jboolean flag) {
    struct module *m = malloc(sizeof *m);
    m->name = str(env, module_name);
    m->version = str(env, module_version);
    m->app_key = str(env, module_app_key);
    pthread_mutex_lock(&lock);
    m->next = modules;
    modules = m;
    if (debug_log) put("xkit_base_ffi: module %s %s registered\n", m->name, m->version);
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_netease_yunxin_kit_xkitbase_report_XKitReportService_nativeSetCommonProperties(
        JNIEnv *env, jobject self, jstring json) {
    char *properties = str(env, json);
    pthread_mutex_lock(&lock);
    free(common);
    common = properties;
    pthread_mutex_unlock(&lock);
}

/* The caller holds the lock. */
static void put_event(const char *name, const char *version, const char *app_key, const char *event_id,
        int priority, const char *json) {
    put("event module=%s version=%s appKey=%s id=%s priority=%d data=%s common=%s\n",
        name, version, app_key, event_id, priority, json, common ? common : "{}");
}

JNIEXPORT jboolean JNICALL Java_com_netease_yunxin_kit_xkitbase_report_XKitReportService_nativeReportEvent(
        JNIEnv *env, jobject self, jstring module_name, jstring extra, jstring event_id, jint priority,
        jstring json) {
    char *name = str(env, module_name), *id = str(env, event_id), *data = str(env, json);
    pthread_mutex_lock(&lock);
    struct module *m = modules;
    while (m && strcmp(m->name, name) != 0) m = m->next;
    if (m) put_event(m->name, m->version, m->app_key, id, priority, data);
    else if (debug_log) put("xkit_base_ffi: module %s not registered, event %s dropped\n", name, id);
    pthread_mutex_unlock(&lock);
    free(name);
    free(id);
    free(data);
    return m != NULL;
}

JNIEXPORT jboolean JNICALL Java_com_netease_yunxin_kit_xkitbase_report_XKitReportService_nativeReportEventWithModuleInfo(
        JNIEnv *env, jobject self, jstring module_name, jstring module_version, jstring module_app_key,
        jstring extra1, jstring extra2, jstring extra3, jstring event_id, jint priority, jstring json) {
    char *name = str(env, module_name), *version = str(env, module_version), *app_key = str(env, module_app_key);
    char *id = str(env, event_id), *data = str(env, json);
    pthread_mutex_lock(&lock);
    put_event(name, version, app_key, id, priority, data);
    pthread_mutex_unlock(&lock);
    free(name);
    free(version);
    free(app_key);
    free(id);
    free(data);
    return JNI_TRUE;
}
